package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.customer.jobs.famouscompany.entity.DetailAndJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousJobList;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * A famous brand's page: its introduction and its jobs page by page.
 */
public interface FamousCompanyDetailContract {

    interface Presenter {
        void getDetailData(String famousCompanyId);

        /** pageIndex from 1. */
        void getJobsData(String famousCompanyId, int pageIndex);
    }

    interface View2 extends BaseView<Presenter> {
        void setDetailData(DetailAndJobsEntity detailAndJobs);

        void setJobList(FamousJobList<RecommendWorkEntity> jobList);

        /** A page could not be loaded: paging stops. */
        void setRefreshStop();
    }
}
