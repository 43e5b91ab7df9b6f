/*
 * Serves a brand page in two requests: getDetailData fetches the brand with a progress indicator,
 * and getJobsData fetches a page of its jobs without one. Both send the brand id under
 * famousCompanyId, with null sent as an empty string.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.customer.jobs.famouscompany.contract.FamousCompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.entity.DetailAndJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousJobList;
import com.obdatix.customer.jobs.famouscompany.service.FamousService;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads a famous brand's page and its jobs, 20 a page.
 */
public class FamousCompanyDetailPresenter extends BasePresenter<FamousCompanyDetailContract.View2>
        implements FamousCompanyDetailContract.Presenter {
    private final FamousService service = HttpClient.create(FamousService.class);

    public FamousCompanyDetailPresenter(FamousCompanyDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void getDetailData(String famousCompanyId) {
        Map<String, String> params = new HashMap<>();
        // A null id becomes an empty string, so the request map never holds a null value.
        params.put("famousCompanyId", famousCompanyId == null ? "" : famousCompanyId);
        mView.showProgress();
        transform(service.getBrandDetail(params))
                .compose(mView.<BaseResponse<DetailAndJobsEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<DetailAndJobsEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<DetailAndJobsEntity> reply) {
                        // Progress hides before the data is set, and on error before the base
                        // handler runs.
                        mView.hideProgress();
                        mView.setDetailData(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void getJobsData(String famousCompanyId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("famousCompanyId", famousCompanyId == null ? "" : famousCompanyId);
        params.put("pageNum", String.valueOf(pageIndex));
        // Page size is fixed at 20; if pageNum counts from 1, pageIndex 3 asks for the 41st to
        // 60th jobs.
        params.put("pageSize", "20");
        transform(service.getBrandJobs(params))
                .compose(mView.<BaseResponse<FamousJobList<RecommendWorkEntity>>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<FamousJobList<RecommendWorkEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<FamousJobList<RecommendWorkEntity>> reply) {
                        // Only the error path calls setRefreshStop; on success the view gets the
                        // page through setJobList, and setRefreshStop is not called here.
                        mView.setJobList(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after super.onError, so the refresh stops after the base error
                        // handling.
                        mView.setRefreshStop();
                    }
                });
    }
}
