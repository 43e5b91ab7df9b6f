/*
 * Builds the query for one diary from an apply id and a diary id, asks ExperienceService for it
 * and hands the reply's data to the view. The progress indicator stays up from the request until
 * the reply or the error. Each call of fetchDetail starts its own request and keeps no state
 * between calls.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.DiaryDetailContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads a diary; a refusal or failure is told in a toast.
 */
public class DiaryDetailPresenter extends BasePresenter<DiaryDetailContract.View> implements DiaryDetailContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public DiaryDetailPresenter(DiaryDetailContract.View view) {
        super(view);
    }

    @Override
    public void fetchDetail(String applyId, String id) {
        Map<String, String> params = new HashMap<>();
        // An apply id of "0" means none, so the key is left out rather than sent. For example,
        // ("0", "5") sends only id=5, and ("12", null) sends only partJobApplyId=12. When both
        // keys are left out, the request goes out with an empty map.
        if (!"0".equals(applyId)) {
            params.put("partJobApplyId", applyId);
        }
        if (id != null) {
            params.put("id", id);
        }
        mView.showProgress();
        transform(service.getDiaryDetail(params))
                .compose(mView.<BaseResponse<VolunteerDetailResp>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<VolunteerDetailResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<VolunteerDetailResp> reply) {
                        // Progress is hidden before the data is shown here, and in onError before
                        // the parent's handling, so it is cleared on both outcomes.
                        mView.hideProgress();
                        mView.showDetail(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
