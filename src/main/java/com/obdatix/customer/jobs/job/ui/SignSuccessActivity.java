/*
 * Builds the sign-up result page only from intent extras. The heading depends on buyingPatterns,
 * and the company, the sign-up detail link and the share button each appear only when their extra
 * is present. A static helper also reports a sign-up success event for a job id.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import lib.core.common.util.SignTracker;

/**
 * The sign-up's result: the job ("title", "companyName"), its sign-up ("partJobApplyId", else
 * "mainPartJobApplyId") to look at, and sharing the job ("iconUrl", "jobContent", "targetUrl").
 */
@Route(path = "/jobs/sign_success")
public class SignSuccessActivity extends BaseBackActivity {

    /** Records one sign-up success of the job. */
    public static void uploadSignSuccessEvent(long partJobId) {
        // Sends one tracking event per call, keyed by the sign-up success event name with
        // partJobId attached.
        StatisticsUtil.track(new StatisticsUtil.EventBean(SignTracker.EVENT_SIGN_SUCCESS).put("partJobId", partJobId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_sign_success;
    }

    @Override
    protected void initView() {
        setTitle("报名成功");
        // Missing extras are replaced by an empty Bundle, so each lookup below returns its
        // default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        boolean buyingPatterns = extras.getBoolean("buyingPatterns", false);
        ((TextView) findViewById(R.id.sign_success_title)).setText(buyingPatterns ? "抢单成功，等待公布结果" : "报名成功");
        ((TextView) findViewById(R.id.sign_success_job)).setText(extras.getString("title", ""));
        TextView company = findViewById(R.id.sign_success_company);
        company.setText(extras.getString("companyName", ""));
        company.setVisibility(TextUtils.isEmpty(company.getText()) ? View.GONE : View.VISIBLE);
        // Prefers partJobApplyId, then mainPartJobApplyId, then 0. For example, when only
        // mainPartJobApplyId=42 is present the result is 42, and the detail link shows only for an
        // id above 0.
        long applyId = extras.getLong("partJobApplyId", extras.getLong("mainPartJobApplyId", 0));
        View detail = findViewById(R.id.sign_success_detail);
        detail.setVisibility(applyId > 0 ? View.VISIBLE : View.GONE);
        detail.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/sign_detail")
                .withLong("partJobApplyId", applyId).navigation(this));
        View share = findViewById(R.id.sign_success_share);
        String targetUrl = extras.getString("targetUrl");
        // Only targetUrl decides whether sharing is offered; the icon, title and content are
        // passed on as found, possibly null.
        share.setVisibility(TextUtils.isEmpty(targetUrl) ? View.GONE : View.VISIBLE);
        share.setOnClickListener(v -> ShareUtil.showShare(this, extras.getString("iconUrl"), extras.getString("title"),
                extras.getString("jobContent"), targetUrl, null));
        findViewById(R.id.sign_success_done).setOnClickListener(v -> finish());
    }
}
