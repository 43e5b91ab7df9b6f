package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The volunteer page: a banner and one tab per resource group.
 */
public interface QTVolunteerContract {

    interface View extends BaseView<Presenter> {
        void showBanner(List<JumpEntity> list);

        void showPager(List<QTVolunteerResp.ResourcesBeanX> groups);
    }

    interface Presenter {
        /** Loads the page's banner and groups. */
        void task();
    }
}
