package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.contract.LocationCheckContract;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.core.jobs.job.detail.contract.ApplyContract;

/**
 * What the job-detail pages share: the sign-up dialog (the job with the other jobs offered beside
 * it), handing the chosen jobs to the presenter, exposure tracking of the views in computerMap, and
 * the calls their host makes (results it receives for them, new arguments).
 */
public abstract class BaseWorkDetailFragment<T> extends AbsFragment<T> {
    /** Views watched for exposure, by key; each is reported once each time it comes into sight. */
    protected Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    /** The sign-up agreement of the job's company, once loaded. */
    protected SignInProtocolEntity protocolEntity;
    /** The open sign-up dialog (both names stand for the same dialog). */
    protected JobInfoDialog jobInfoDialog;
    protected JobInfoDialog multiDialog;

    /** A result that the host activity received for this page. */
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
    }

    /** The host loaded the job again: the page takes the new arguments and builds its views again. */
    public void refreshWithArguments(Bundle bundle) {
        if (getArguments() != null && bundle != null) {
            getArguments().putAll(bundle);
        }
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    /** The host as a BaseActivity, or null when it is none. */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog();
    }

    /** Summary of the job shown at the top of the sign-up dialog. */
    protected String buildJobBaseInfo(WorkDetailEntity detail) {
        StringBuilder info = new StringBuilder();
        if (detail == null) {
            return "";
        }
        appendLine(info, detail.getTitle());
        appendLine(info, detail.getSalary());
        appendLine(info, detail.getJobDateDesc());
        appendLine(info, detail.getJobTime());
        appendLine(info, detail.getAddressDetail());
        return info.toString();
    }

    private static void appendLine(StringBuilder builder, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
    }

    protected void showJobInfoDialog(ViewGroup root, long partJobId, PartJobRecommend recommend, String baseInfo,
                                     JobInfoDialog.OnSubmitListener listener, TrackPositionIdEntity trackPosition) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (jobInfoDialog != null && jobInfoDialog.isShowing()) {
            jobInfoDialog.dismiss();
        }
        jobInfoDialog = new JobInfoDialog(getActivity(), partJobId, baseInfo, recommend, listener);
        multiDialog = jobInfoDialog;
        jobInfoDialog.show();
    }

    protected void showJobInfoDialog(ViewGroup root, long partJobId, PartJobRecommend recommend,
                                     JobInfoDialog.OnSubmitListener listener, TrackPositionIdEntity trackPosition,
                                     WorkDetailEntity detail, ConfirmPopInfo confirmPopInfo) {
        showJobInfoDialog(root, partJobId, recommend, buildJobBaseInfo(detail), listener, trackPosition);
    }

    /** Sets the sign-up dialog's submit button (text when given, and whether it can be pressed). */
    protected void setMultiDialogEnabled(String text, boolean enabled) {
        if (jobInfoDialog != null) {
            jobInfoDialog.setSubmitEnabled(text, enabled);
        }
    }

    /** Hands the chosen jobs to the presenter, which signs up for them. */
    protected void checkLocation(WorkDetailEntity detail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs,
                                 ApplyContract.Presenter presenter, boolean fromUser) {
        if (presenter != null && detail != null) {
            presenter.apply(detail, partJobIds, otherJobs, fromUser);
        }
    }

    protected void checkLocation(WorkDetailEntity detail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs,
                                 String city, LocationCheckContract.Presenter presenter) {
        if (presenter != null && detail != null) {
            presenter.signUp(detail, partJobIds, otherJobs, city);
        }
    }

    /** Reports the watched views that come into sight as the page scrolls and when it shows again. */
    protected void addTrackerScrollListener(NestedScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> checkExposure());
        }
    }

    protected void checkExposure() {
        if (getContext() == null) {
            return;
        }
        for (Map.Entry<String, ViewAndDataEntity> entry : computerMap.entrySet()) {
            ViewAndDataEntity entity = entry.getValue();
            if (entity == null || entity.view == null) {
                continue;
            }
            boolean visible = DrawableUtils.isInScreen(entity.view, getContext());
            if (visible && !entity.isShow) {
                EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
            }
            entity.isShow = visible;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkExposure();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ViewAndDataEntity entity : computerMap.values()) {
            entity.isShow = false;
        }
    }
}
