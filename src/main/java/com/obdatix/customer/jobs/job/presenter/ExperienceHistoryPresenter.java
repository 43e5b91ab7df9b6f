/*
 * Requests the user's past experiences with progress shown. It passes the reply's data, or a new
 * empty ExperienceHistoryEntity when the data is null, so the view never receives null. Every
 * error, whatever its type, hides progress and shows the network error page after the parent
 * observer's handling.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ExperienceHistoryContract;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import base.common.mvp.BasePresenter;

/**
 * Loads the past experiences; a failure shows the network error page.
 */
public class ExperienceHistoryPresenter extends BasePresenter<ExperienceHistoryContract.View> implements ExperienceHistoryContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public ExperienceHistoryPresenter(ExperienceHistoryContract.View view) {
        super(view);
    }

    @Override
    public void task() {
        mView.showProgress();
        transform(service.getExperienceHistory())
                .compose(mView.<BaseResponse<ExperienceHistoryEntity>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ExperienceHistoryEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ExperienceHistoryEntity> reply) {
                        mView.hideProgress();
                        mView.onExperienceHistoryResponse(reply.getData() == null ? new ExperienceHistoryEntity() : reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No BusinessException check is made here, so a server refusal also ends
                        // on badNet.
                        super.onError(e);
                        mView.hideProgress();
                        mView.badNet();
                    }
                });
    }
}
