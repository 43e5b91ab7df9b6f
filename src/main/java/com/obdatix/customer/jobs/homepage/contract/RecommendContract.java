/*
 * The view is filled in stages: first screen, second screen, volunteer and famous sections, and a
 * float window. showAllScreen, a refresh indicator and an empty state surround them. The presenter
 * loads with start and initData, requests the local tag and is released with destroy.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The recommended tab: its sections for the chosen city.
 */
public interface RecommendContract {

    /**
     * Named View2; it still binds the same Presenter type through BaseView.
     */
    interface View2 extends BaseView<Presenter> {
        void setRefreshing(boolean refresh);

        void showFirstScreen(RecommendedFirstEntity firstEntity);

        void showSecondScreen(RecommendSecondEntity secondEntity);

        void showVolunteer(HomeTitleItemBean volunteerBean);

        void showFamous(HomeFamousEntity famousEntity);

        void showAllScreen();

        void showFloat(FloatWindowBean data);

        /**
         * Takes a status value; hideEmptyView removes the empty state again.
         */
        void showEmptyView(int showStatus);

        void hideEmptyView();
    }

    interface Presenter {
        void start();

        void initData();

        void requestLocalTag();

        void destroy();
    }
}
