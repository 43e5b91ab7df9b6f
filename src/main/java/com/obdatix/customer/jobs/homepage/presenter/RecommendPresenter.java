/*
 * Loads the recommended tab by zipping four requests for the same city (first screen, second
 * screen, famous, volunteer) into a Screens holder. The view therefore redraws once, after all
 * four have replied. start loads the data and then asks HomePageConfig again whether the local tab
 * shows. If any one request fails, the whole load fails and the empty view shows.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.contract.RecommendContract;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads the recommended tab's sections of the chosen city, all four replies before one redraw.
 */
public class RecommendPresenter extends HomeTabPresenter<RecommendContract.View2> implements RecommendContract.Presenter {

    public RecommendPresenter(RecommendContract.View2 view) {
        super(view);
    }

    @Override
    public void start() {
        initData();
        requestLocalTag();
    }

    @Override
    public void initData() {
        Map<String, String> params = HomePageConfig.cityParams(mView.getViewActivity());
        // Screens::new serves as the four-argument zip function. Its parameter order must match
        // the order of the four observables: first, second, famous, volunteer.
        Observable.zip(transform(service.recommendFirst(params)), transform(service.recommendSecond(params)),
                transform(service.recommendFamous(params)), transform(service.recommendVolunteer(params)),
                Screens::new)
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.setRefreshing(true))
                .subscribe(new BaseObserver<Screens>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Screens screens) {
                        mView.setRefreshing(false);
                        // The first and second screens are skipped when their data is null, so the
                        // view keeps what it showed before. Famous and volunteer are passed as
                        // they are, null included.
                        if (screens.first != null) {
                            mView.showFirstScreen(screens.first);
                        }
                        if (screens.second != null) {
                            mView.showSecondScreen(screens.second);
                        }
                        mView.showFamous(screens.famous);
                        mView.showVolunteer(screens.volunteer);
                        // Called after every section has been handed over.
                        mView.showAllScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setRefreshing(false);
                        // A failure of any of the four requests lands here: refreshing stops and
                        // the empty view shows with argument 2.
                        mView.showEmptyView(2);
                    }
                });
    }

    /**
     * Holds the unwrapped data of the four replies. Each field is its reply's getData result and
     * may be null.
     */
    private static final class Screens {
        final RecommendedFirstEntity first;
        final RecommendSecondEntity second;
        final HomeFamousEntity famous;
        final HomeTitleItemBean volunteer;

        Screens(BaseResponse<RecommendedFirstEntity> first, BaseResponse<RecommendSecondEntity> second,
                BaseResponse<HomeFamousEntity> famous, BaseResponse<HomeTitleItemBean> volunteer) {
            this.first = first.getData();
            this.second = second.getData();
            this.famous = famous.getData();
            this.volunteer = volunteer.getData();
        }
    }
}
