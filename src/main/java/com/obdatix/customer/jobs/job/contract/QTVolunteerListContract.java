package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * One tab of the volunteer page: its resources come with the fragment's arguments.
 */
public interface QTVolunteerListContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter {
    }
}
