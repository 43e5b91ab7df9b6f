/*
 * Serves the experience screen with three independent requests keyed by one config id: the
 * experience itself, the jobs recommended with it, and an application to it. A null config id is
 * sent as an empty string in each. The detail request ends in one of three states. Data is shown
 * when present. The empty page appears for null data or a BusinessException. The network error
 * page appears for any other failure.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.contract.ExperienceEvaluationContract;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.List;

import base.common.mvp.BasePresenter;

/**
 * Loads an experience (a failure shows the network error page, no data the empty one), its
 * recommended jobs, and applies for it.
 */
public class ExperienceEvaluationPresenter extends BasePresenter<ExperienceEvaluationContract.View> implements ExperienceEvaluationContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public ExperienceEvaluationPresenter(ExperienceEvaluationContract.View view) {
        super(view);
    }

    @Override
    public void getData(String configId, boolean showLoading) {
        // showLoading lets a silent reload skip the indicator. hideProgress is still called on
        // both outcomes, so the view must accept hiding an indicator it never showed.
        if (showLoading) {
            mView.showProgress();
        }
        transform(service.getExperienceDetail(configId == null ? "" : configId))
                .compose(mView.<BaseResponse<ExperienceEvaluationEntity>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ExperienceEvaluationEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ExperienceEvaluationEntity> reply) {
                        mView.hideProgress();
                        // A successful reply without data ends on the same empty page as a refused
                        // request.
                        if (reply.getData() == null) {
                            mView.emptyView();
                        } else {
                            mView.showData(reply.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                        // Written fully qualified because BusinessException is not imported in
                        // this file. Refusals go to the empty page and every other failure goes to
                        // badNet.
                        if (e instanceof com.obdatix.disciplehttp.exception.BusinessException) {
                            mView.emptyView();
                        } else {
                            mView.badNet();
                        }
                    }
                });
    }

    @Override
    public void getRecommendJob(String configId) {
        // No progress indicator and no null check are used here. A null list reaches
        // showRecommendJob as null, and errors get only BaseObserver's handling.
        transform(service.getRecommendJobs(configId == null ? "" : configId))
                .compose(mView.<BaseResponse<List<JumpEntity>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<JumpEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> reply) {
                        mView.showRecommendJob(reply.getData());
                    }
                });
    }

    @Override
    public void applyExperience(String configId) {
        mView.showProgress();
        transform(service.applyExperience(configId == null ? "" : configId))
                .compose(mView.<BaseResponse<ExperienceEvaluationEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ExperienceEvaluationEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ExperienceEvaluationEntity> reply) {
                        mView.hideProgress();
                        // The entity goes to applySuccess exactly as returned, without the null
                        // check getData applies.
                        mView.applySuccess(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
