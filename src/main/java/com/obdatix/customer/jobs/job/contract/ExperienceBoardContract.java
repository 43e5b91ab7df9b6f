package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The experience board: banners, the experiences asked for and the reports.
 */
public interface ExperienceBoardContract {

    interface View2 extends BaseView<Presenter> {
        void onExperienceBoardResponse(ExperienceBoardEntity data);

        /** The server refused. */
        void onError();

        void badNet();
    }

    interface Presenter {
        void task();
    }
}
