package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDataContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailActivityContract;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseActivity;

import lib.core.jobs.job.detail.contract.DetailHost;

/**
 * Job detail: loads the job "partJobId" (a long or a string) from the server and shows the
 * fragment for its line type (2 quality job, 3 volunteer job, else a normal job), handing it the
 * detail as "workDetailBean" and the job's sign-up switches as "applySwitch" (none when they fail
 * to load) with the caller's other extras. Loading again hands the new detail to the fragment
 * shown; results of the screens it opened go to it, and after a sign-up the job is loaded again so
 * that it shows as signed.
 */
@Route(path = "/jobs/workdetail")
public class WorkDetailContainerNewActivity extends BaseActivity
        implements DetailHost.DataView, WorkDetailActivityContract.View, WorkDataContract.Refresher {

    private long partJobId;
    private BaseWorkDetailFragment<?> fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_detail_container;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Object id = extras.get("partJobId");
        partJobId = id instanceof Number ? ((Number) id).longValue()
                : id == null ? 0 : Long.parseLong(id.toString().trim());
        getData();
    }

    @Override
    public void getData() {
        DiscipleHttp.create(WorkDetailService.class).getWorkDetail(partJobId)
                .compose(new DefaultTransformer<BaseResponse<WorkDetailEntity>>(this))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoadingDialog())
                .doFinally(this::dismissLoadingDialog)
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        if (response.getData() != null) {
                            DiscipleHttp.create(WorkDetailService.class).getApplySwitch(partJobId)
                                    .compose(new DefaultTransformer<BaseResponse<ApplySwitchEntity>>(WorkDetailContainerNewActivity.this))
                                    .compose(bindToLifecycle())
                                    .subscribe(reply -> show(response.getData(), reply.getData()),
                                            error -> show(response.getData(), null));
                        }
                    }
                });
    }

    /** Loads the job again (after a countdown ends or a sign-up changes its state). */
    public void refresh() {
        getData();
    }

    private void show(WorkDetailEntity detail, ApplySwitchEntity applySwitch) {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putSerializable("workDetailBean", detail);
        args.putSerializable("applySwitch", applySwitch);
        args.putLong("id", detail.getPartJobId());
        // Line type 2 is a quality job, 3 a volunteer job, any other a normal one.
        BaseWorkDetailFragment<?> page = detail.getJobLineType() == 2 ? new PerfectWorkDetailFragment()
                : detail.getJobLineType() == 3 ? new VolunteerDetailFragment() : new NormalWorkDetailFragmentType4();
        if (fragment != null && fragment.getClass() == page.getClass() && fragment.isAdded()) {
            fragment.refreshWithArguments(args);
            return;
        }
        fragment = page;
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.work_detail_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResultSelf(requestCode, resultCode, data);
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
