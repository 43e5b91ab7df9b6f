/*
 * Shows a job's current details, submits the sign-up and reports the outcome to the screen that
 * started it. initView resolves partJobId, keeps the submit button disabled and loads the job;
 * show then fills the views, stores the fresh detail and enables the button. commit sends the
 * apply request with the button disabled until the request finishes. onCommitted then maps the
 * reply to a result code and extras before finishing. The detail field is shared between these
 * steps: it goes back in the pay-first result, so once loaded it is the server's copy.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.event.SignSuccessEvent;
import lib.core.jobs.job.detail.service.ApplyService;
import lib.kit.bus.RxBus;

/**
 * The sign-up's last step: the job "partJobId" (or "detail") as the server has it, and a button that
 * signs up. Results: RESULT_OK with partJobApplyId and partJobId for a held sign-up; 103 with
 * detail, jobApplyId and applyResponse for one that must be paid first; RESULT_OK with "param" when
 * the user's sign-ups are used up, or "userInfoNotFilled" when the user's details are wanted. Any
 * other refusal is shown and the screen stays.
 */
@Route(path = "/jobs/commit_sign")
public class CommitSignActivity extends BaseBackActivity {
    /**
     * Server reply codes that end this screen with a result rather than a toast; any other failure
     * code keeps the user here.
     */
    static final int QUOTA_USED_UP = 4015;
    static final int USER_INFO_WANTED = 4064;

    private WorkDetailEntity detail;
    private long partJobId;
    private TextView submitView;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_commit_sign;
    }

    @Override
    protected void initView() {
        setTitle("确认报名");
        detail = (WorkDetailEntity) getIntent().getSerializableExtra("detail");
        // An explicit partJobId extra wins and the detail's id is only the default; with neither,
        // the job id is 0.
        partJobId = getIntent().getLongExtra("partJobId", detail == null ? 0 : detail.getPartJobId());
        submitView = findViewById(R.id.commit_sign_submit);
        // Disabled until the job has loaded, so a sign-up can't be sent before detail is known; a
        // load that returns no data leaves the button disabled.
        submitView.setEnabled(false);
        submitView.setOnClickListener(v -> commit());
        DiscipleHttp.create(WorkDetailService.class).getWorkDetail(partJobId)
                .compose(new DefaultTransformer<BaseResponse<WorkDetailEntity>>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        if (response.getData() != null) {
                            show(response.getData());
                        }
                    }
                });
    }

    /**
     * Each optional line is added only when it is non-empty and ends in a newline. The salary
     * always closes the text, so with no date, time or address the info is the salary line alone.
     */
    private void show(WorkDetailEntity job) {
        detail = job;
        ((TextView) findViewById(R.id.commit_sign_title)).setText(job.getTitle());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(job.getJobDateDesc())) {
            info.append("工作日期：").append(job.getJobDateDesc()).append('\n');
        }
        if (!TextUtils.isEmpty(job.getJobTime())) {
            info.append("工作时间：").append(job.getJobTime()).append('\n');
        }
        if (!TextUtils.isEmpty(job.getAddressDetail())) {
            info.append("工作地点：").append(job.getAddressDetail()).append('\n');
        }
        info.append("薪资：").append(job.getSalary());
        ((TextView) findViewById(R.id.commit_sign_info)).setText(info);
        TextView fee = findViewById(R.id.commit_sign_fee);
        // The fee line is shown only for a job that carries fee data, with the rush price as the
        // amount.
        if (job.jobFeeVO != null) {
            fee.setText("报名需支付 " + job.jobFeeVO.getFeeRushPrice() + " 元");
            fee.setVisibility(View.VISIBLE);
        } else {
            fee.setVisibility(View.GONE);
        }
        submitView.setEnabled(true);
    }

    private void commit() {
        Map<String, String> params = new HashMap<>();
        // Sent under the plural key partJobIds, but it always holds this one job's id.
        params.put("partJobIds", String.valueOf(partJobId));
        String source = getIntent().getStringExtra("applySourceType");
        // An empty or missing source is sent as OTHER.
        params.put("applySourceType", TextUtils.isEmpty(source) ? "OTHER" : source);
        // Disabled while the request runs so a double tap can't send two sign-ups; doFinally
        // enables it again on completion, error or disposal.
        submitView.setEnabled(false);
        DiscipleHttp.create(ApplyService.class).apply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(d -> showLoadingDialog())
                .doFinally(() -> {
                    dismissLoadingDialog();
                    submitView.setEnabled(true);
                })
                .subscribe(this::onCommitted, error -> ToastUtil.showShortStr("网络异常，请检查网络后重试"));
    }

    private void onCommitted(BaseResponse<ApplyResponseEntity> response) {
        Intent result = new Intent();
        // A reply counts as a sign-up only when success is exactly TRUE and data is present; a
        // null success flag falls through to the refusal handling.
        if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
            ApplyResponseEntity applied = response.getData();
            // A paid sign-up returns code 103 with the apply id as a string. A free one returns
            // RESULT_OK with the ids as numbers and also posts SignSuccessEvent on the bus.
            if (applied.isNeedPay()) {
                result.putExtra("detail", detail);
                result.putExtra("jobApplyId", String.valueOf(applied.getPartJobApplyId()));
                result.putExtra("applyResponse", applied);
                setResult(103, result);
            } else {
                result.putExtra("partJobApplyId", applied.getPartJobApplyId());
                result.putExtra("partJobId", applied.getPartJobId());
                RxBus.getInstance().post(new SignSuccessEvent(applied.getPartJobId()));
                setResult(RESULT_OK, result);
            }
            finish();
            return;
        }
        // Quota used up and missing user details both finish with RESULT_OK. They are told apart
        // from a sign-up only by the param or userInfoNotFilled extra, not by the result code.
        Integer code = response.getCode();
        if (code != null && code == QUOTA_USED_UP) {
            result.putExtra("param", new ApplyResponseParam());
            result.putExtra("message", response.getMsg());
            setResult(RESULT_OK, result);
            finish();
        } else if (code != null && code == USER_INFO_WANTED) {
            result.putExtra("userInfoNotFilled", true);
            result.putExtra("message", response.getMsg());
            setResult(RESULT_OK, result);
            finish();
        } else {
            // Any other refusal keeps the screen open, and doFinally enables the button again so
            // the user can retry.
            ToastUtil.showShortStr(response.getMsg());
        }
    }
}
