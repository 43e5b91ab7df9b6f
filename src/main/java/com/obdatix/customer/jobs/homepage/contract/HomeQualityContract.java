package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The quality ("优选") tab: a paged list of resources of the chosen city.
 */
public interface HomeQualityContract {

    interface View extends BaseView<Presenter> {
        void showData(HomeQualityRecommendResourceBean bean);

        void showEmptyView();

        void badNet();
    }

    interface Presenter {
        void startTask(int pageNum, int pageSize);

        void requestLocalTag();

        void onDestroy();
    }
}
