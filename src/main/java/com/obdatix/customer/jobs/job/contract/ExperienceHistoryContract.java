/*
 * Pairs a view, which shows the past experiences or a network failure, with a presenter whose task
 * starts the load.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The past experiences.
 */
public interface ExperienceHistoryContract {

    interface View extends BaseView<Presenter> {
        void onExperienceHistoryResponse(ExperienceHistoryEntity data);

        void badNet();
    }

    interface Presenter {
        void task();
    }
}
