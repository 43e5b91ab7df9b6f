/*
 * Pairs the view's callbacks with the presenter's calls: getNetData answers through showData,
 * getDocumentData through showDocument, and both fall back to badNet when they fail.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The at-home tab of the chosen city: its data and its promotions.
 */
public interface AtHomeContract {

    interface View extends BaseView<Presenter> {
        void showData(AtHomeEntity entity);

        void showDocument(AtHomeTitleEntity titleEntity);

        void badNet();

        void showEmptyView();
    }

    interface Presenter {
        void getNetData();

        void getDocumentData();

        void requestLocalTag();

        void destroy();
    }
}
