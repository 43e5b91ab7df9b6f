/*
 * Sends a remark for the job applies named in the jobApplyIds string and tells the view once the
 * server accepts it. Progress is shown for the request and hidden on both outcomes.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.LeaveMessageContract;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Sends the message; a refusal or failure is told in a toast.
 */
public class LeaveMessagePresenter extends BasePresenter<LeaveMessageContract.View> implements LeaveMessageContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public LeaveMessagePresenter(LeaveMessageContract.View view) {
        super(view);
    }

    @Override
    public void uploadRemark(String jobApplyIds, String remark) {
        Map<String, String> params = new HashMap<>();
        // A null id string becomes empty, while remark is sent as given. No check is made that
        // either value is non-empty.
        params.put("jobApplyIds", jobApplyIds == null ? "" : jobApplyIds);
        params.put("remark", remark);
        mView.showProgress();
        transform(service.uploadRemark(params))
                .compose(mView.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> reply) {
                        mView.hideProgress();
                        // uploadSuccess takes no data, so the reply's body is ignored.
                        mView.uploadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
