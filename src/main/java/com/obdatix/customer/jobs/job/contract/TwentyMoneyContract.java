package com.obdatix.customer.jobs.job.contract;

import android.content.Context;

import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;

/**
 * The "每日20元" list: pages of resources, refreshed and loaded on.
 */
public interface TwentyMoneyContract {

    interface View {
        void withPresenter(Presenter presenter);

        /** The first page, not empty. */
        void onRefresh(TwentyMoneyEntity entity);

        /** The first page is empty. */
        void onDataNull();

        /** A later page, not empty. */
        void onLoadMore(TwentyMoneyEntity entity);

        /** A later page is empty: the list has ended. */
        void onLoadFinish();

        void onDataError();

        void showProgress();

        void showProgress(String msg);

        void hideProgress();

        Context getViewActivity();
    }

    interface Presenter {
        void getTodayQualityList(int pageNum, int pageSize);
    }
}
