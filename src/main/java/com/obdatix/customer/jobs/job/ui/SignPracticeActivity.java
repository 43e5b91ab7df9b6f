/*
 * Shows an internship sign-up straight from the bean the caller passes in, with no request: the
 * title, company and apply time all come from the bean.
 */
package com.obdatix.customer.jobs.job.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.InternSignBean;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * An internship sign-up (extras partJobApplyId, long, and SignBean, an InternSignBean): the
 * internship, its company and the sign-up date; the title opens the internship.
 */
@Route(path = "/jobs/sign_practice")
public class SignPracticeActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_practice;
    }

    @Override
    protected void initView() {
        setTitle("投递详情");
        InternSignBean bean = (InternSignBean) getIntent().getSerializableExtra("SignBean");
        // Without the bean there is nothing to show, so the screen closes at once and no view is
        // touched.
        if (bean == null) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.tv_intern_title);
        title.setText(bean.getTitle());
        // Tapping the title routes to the internship detail, passing the bean's practiceId as a
        // long.
        title.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/interdetail")
                .withLong("practiceId", bean.getPracticeId()).navigation(this));
        ((TextView) findViewById(R.id.tv_intern_company)).setText(bean.getCompanyName());
        ((TextView) findViewById(R.id.tv_intern_time)).setText(bean.getApplyTime());
    }
}
