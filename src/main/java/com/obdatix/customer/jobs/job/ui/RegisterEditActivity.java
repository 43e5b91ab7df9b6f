/*
 * Collects the applicant's name and mobile, with the name prefilled from the known sign-up info
 * and the job title taken from the detail extra. Submitting checks that the name is not blank and
 * sends both fields in one request. Only after the server accepts them does it start the commit
 * screen for the job; with no job detail, a successful save just closes the screen.
 */
package com.obdatix.customer.jobs.job.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * The user's details that an employer gets ("info" holds the name known so far) for the job
 * "detail": saved to the server, then the sign-up is committed; the commit's result is this
 * screen's result.
 */
@Route(path = "/jobs/register_edit")
public class RegisterEditActivity extends CommitSignStepActivity {
    private EditText nameEdit;
    private EditText mobileEdit;
    private WorkDetailEntity detail;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_register_edit;
    }

    @Override
    protected void initView() {
        setTitle("完善报名信息");
        // Both extras may be missing: without the detail the job title stays unset, and a later
        // successful save just closes the screen.
        detail = (WorkDetailEntity) getIntent().getSerializableExtra("detail");
        ApplyResponseParam info = (ApplyResponseParam) getIntent().getSerializableExtra("info");
        nameEdit = findViewById(R.id.register_edit_name);
        mobileEdit = findViewById(R.id.register_edit_mobile);
        // Only a non-null name is prefilled; the mobile field is not prefilled here.
        if (info != null && info.getName() != null) {
            nameEdit.setText(info.getName());
        }
        if (detail != null) {
            ((TextView) findViewById(R.id.register_edit_job)).setText(detail.getTitle());
        }
        findViewById(R.id.register_edit_submit).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        // Both values are trimmed first, so spaces alone count as blank; only the name is
        // required, and a blank mobile is sent as an empty string.
        if (name.isEmpty()) {
            ToastUtil.showShortStr("请填写姓名");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        // The request runs on the io scheduler and its reply is delivered on the main thread. The
        // reply passes through BasePresenter.checkReply and is tied to this activity's lifecycle
        // before the observer sees it.
        DiscipleHttp.create(ApplyService.class).commitUserInfo(params)
                .map(BasePresenter::checkReply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (detail == null) {
                            finish();
                            return;
                        }
                        // Opened for a result under REQUEST_COMMIT, so the commit screen's outcome
                        // comes back to this activity's onActivityResult.
                        RouteBuilder.newInstance("/jobs/commit_sign")
                                .withLong("partJobId", detail.getPartJobId())
                                .navigation(RegisterEditActivity.this, REQUEST_COMMIT);
                    }
                });
    }
}
