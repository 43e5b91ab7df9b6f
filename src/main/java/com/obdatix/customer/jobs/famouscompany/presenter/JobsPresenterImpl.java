/*
 * Sends district job page requests built from pageType, which setPageType stores beforehand, and
 * from the area, sort and page given on each call; each reply or failure goes to setJobsData.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.customer.jobs.famouscompany.contract.jobs.JobsPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.jobs.JobsView;
import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.customer.jobs.famouscompany.service.FamousService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads a district's jobs, 20 a page; a failed page reaches the view as null.
 */
public class JobsPresenterImpl extends BasePresenter<JobsView> implements JobsPresenter {
    private final FamousService service = HttpClient.create(FamousService.class);
    /**
     * Stays 0 until setPageType runs, and every later getPageList sends its current value, so
     * setPageType has to come first to ask for another type.
     */
    private int pageType;

    public JobsPresenterImpl(JobsView view) {
        super(view);
    }

    @Override
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void getPageList(int companyAreaId, int sortType, int pageNum) {
        Map<String, String> params = new HashMap<>();
        // Example: after setPageType(2), getPageList(5, 1, 3) posts pageType=2, companyAreaId=5,
        // sortType=1, pageNum=3, pageSize=20.
        params.put("pageType", String.valueOf(pageType));
        params.put("companyAreaId", String.valueOf(companyAreaId));
        params.put("sortType", String.valueOf(sortType));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        transform(service.getAreaJobs(params))
                .compose(mView.<BaseResponse<JobsAndResourceEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<JobsAndResourceEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<JobsAndResourceEntity> reply) {
                        mView.setJobsData(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Called after super.onError, so the view hears of the failure only after
                        // the base handling; setJobsData must accept null.
                        mView.setJobsData(null);
                    }
                });
    }
}
