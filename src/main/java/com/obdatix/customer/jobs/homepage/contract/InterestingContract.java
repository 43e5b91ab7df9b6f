/*
 * The view gets the first screen's sections and the rolling bar, then showAllScreen, or else an
 * empty state. The presenter offers start, initData, requestLocalTag and destroy.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The interesting tab: its sections and rolling bar for the chosen city.
 */
public interface InterestingContract {

    interface View extends BaseView<Presenter> {
        /**
         * The sections and the rolling bar arrive together in one call.
         */
        void showInterstingFirstEntity(InterstingFirstEntity interstingFirstEntity, RollingEntity rollingEntity);

        void showAllScreen();

        /**
         * Takes a status value; hideEmptyView removes the empty state again.
         */
        void showEmptyView(int status);

        void hideEmptyView();
    }

    interface Presenter {
        void start();

        void initData();

        void requestLocalTag();

        void destroy();
    }
}
