/*
 * Fetches the jobs recommended for a part-time job id and passes the list to the view. A null id
 * is sent as an empty string.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ExperienceSuccessContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.List;

import base.common.mvp.BasePresenter;

/**
 * The jobs recommended beside the applied experience's job.
 */
public class ExperienceSuccessPresenter extends BasePresenter<ExperienceSuccessContract.View> implements ExperienceSuccessContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public ExperienceSuccessPresenter(ExperienceSuccessContract.View view) {
        super(view);
    }

    @Override
    public void requestCommendJob(String partJobId) {
        // No progress indicator is shown and no error callback is overridden, so a failure changes
        // nothing in the view beyond what BaseObserver does. A null list in the reply reaches
        // showRecommendJob as null.
        transform(service.getRecommendWorks(partJobId == null ? "" : partJobId))
                .compose(mView.<BaseResponse<List<RecommendWorkEntity>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<RecommendWorkEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<RecommendWorkEntity>> reply) {
                        mView.showRecommendJob(reply.getData());
                    }
                });
    }
}
