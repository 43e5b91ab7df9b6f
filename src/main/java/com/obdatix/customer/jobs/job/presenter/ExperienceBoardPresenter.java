/*
 * Requests the experience board with no parameters and passes it to the view. When the reply has
 * no data, a new empty ExperienceBoardEntity is passed instead, so the view never gets null. No
 * progress indicator is used. On error, the parent observer runs first; then a BusinessException
 * goes to the view's onError and any other Throwable to badNet.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ExperienceBoardContract;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import base.common.mvp.BasePresenter;

/**
 * Loads the board; a refusal goes to onError, other failures to badNet.
 */
public class ExperienceBoardPresenter extends BasePresenter<ExperienceBoardContract.View2> implements ExperienceBoardContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public ExperienceBoardPresenter(ExperienceBoardContract.View2 view) {
        super(view);
    }

    @Override
    public void task() {
        transform(service.getExperienceBoard())
                .compose(mView.<BaseResponse<ExperienceBoardEntity>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ExperienceBoardEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ExperienceBoardEntity> reply) {
                        mView.onExperienceBoardResponse(reply.getData() == null ? new ExperienceBoardEntity() : reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent's handling comes before the view is told, for both kinds of
                        // failure.
                        super.onError(e);
                        // BusinessException is the type PhotoForm.checked throws for a reply not
                        // marked successful. Here it is told apart from every other Throwable.
                        if (e instanceof BusinessException) {
                            mView.onError();
                        } else {
                            mView.badNet();
                        }
                    }
                });
    }
}
