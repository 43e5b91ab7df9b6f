/*
 * Pairs a presenter that loads the credit detail with a view that is given the level description
 * to show.
 */
package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * The authorised credit level.
 */
public interface ZhiMaCreditDetailContract {

    interface Presenter {
        void getDetail();
    }

    interface View extends BaseView<Presenter> {
        void showLevelDesc(String desc);
    }
}
