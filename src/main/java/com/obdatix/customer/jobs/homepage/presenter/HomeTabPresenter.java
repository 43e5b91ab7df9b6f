package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.lib.base.mvp.BaseView;

import base.common.mvp.BasePresenter;

/**
 * Base of the home page's city tabs (recommended, local, at-home, interesting): their service,
 * asking again whether the local tab shows, and destroy.
 */
public abstract class HomeTabPresenter<V extends BaseView> extends BasePresenter<V> {

    protected final HomeService service = ServiceFactory.create(HomeService.class);

    public HomeTabPresenter(V view) {
        super(view);
    }

    public void requestLocalTag() {
        if (mView.getViewActivity() != null) {
            HomePageConfig.requestInLocalShow(mView.getViewActivity());
        }
    }

    public void destroy() {
        onDestroy();
    }
}
