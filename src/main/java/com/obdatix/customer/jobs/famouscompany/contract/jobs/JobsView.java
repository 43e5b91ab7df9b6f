package com.obdatix.customer.jobs.famouscompany.contract.jobs;

import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.lib.base.mvp.BaseView;

public interface JobsView extends BaseView<JobsPresenter> {

    /** A page of jobs; null when the page could not be loaded. */
    void setJobsData(JobsAndResourceEntity data);
}
