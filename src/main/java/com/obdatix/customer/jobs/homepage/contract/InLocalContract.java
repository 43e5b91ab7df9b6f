/*
 * The view receives the loaded local entity, or a network-failure or empty state. The presenter
 * loads the data, requests the local tag and is released with destroy.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The local tab of the chosen city.
 */
public interface InLocalContract {

    interface View extends BaseView<Presenter> {
        void showData(InLocalEntity localEntity);

        void badNet();

        void showEmptyView();
    }

    interface Presenter {
        void getNetData();

        void requestLocalTag();

        void destroy();
    }
}
