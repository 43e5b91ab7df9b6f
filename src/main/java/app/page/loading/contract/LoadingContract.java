package app.page.loading.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * The launch screen and its presenter.
 */
public interface LoadingContract {

    interface View extends BaseView<Presenter> {
        /**
         * The ad configuration request has ended, with or without a reply; the screen may go on
         * to the splash ad.
         */
        void onGetAdResult();
    }

    interface Presenter {
        /**
         * Asks the server for the ad configuration, stores it in AdConfigUtil and then calls
         * View.onGetAdResult.
         */
        void fetchAdConfig();
    }
}
