/*
 * Loads the interesting tab by sending the interesting and rolling requests for the same city and
 * joining them with Observable.zip, so the view gets both in one call. start loads the data and
 * then asks HomePageConfig again whether the local tab shows.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.contract.InterestingContract;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads the interesting tab's sections and rolling bar of the chosen city.
 */
public class InterestingPresenter extends HomeTabPresenter<InterestingContract.View> implements InterestingContract.Presenter {

    public InterestingPresenter(InterestingContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        initData();
        requestLocalTag();
    }

    @Override
    public void initData() {
        // Built once so both requests send the same city parameters.
        Map<String, String> params = HomePageConfig.cityParams(mView.getViewActivity());
        // zip emits only after each request has replied once, and a failure of either fails the
        // whole load. The pair travels as an Object[] with the interesting data at index 0 and the
        // rolling data at index 1; onNext casts them back in that order.
        Observable.zip(transform(service.interesting(params)), transform(service.rolling(params)),
                (first, rolling) -> new Object[]{first.getData(), rolling.getData()})
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<Object[]>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Object[] replies) {
                        mView.hideProgress();
                        mView.showInterstingFirstEntity((InterstingFirstEntity) replies[0], (RollingEntity) replies[1]);
                        mView.showAllScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                        // A failure of either request ends here: progress hides and the empty view
                        // shows with argument 2.
                        mView.showEmptyView(2);
                    }
                });
    }
}
