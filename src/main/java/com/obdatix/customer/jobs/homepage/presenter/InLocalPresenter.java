/*
 * Fetches the local tab's data for the city that HomePageConfig.cityParams gives and hands it to
 * the view, with a progress indicator around the call. The request is composed with the view's
 * lifecycle binding, so it is tied to the view's lifecycle.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.contract.InLocalContract;
import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

/**
 * Loads the local tab of the chosen city.
 */
public class InLocalPresenter extends HomeTabPresenter<InLocalContract.View> implements InLocalContract.Presenter {

    public InLocalPresenter(InLocalContract.View view) {
        super(view);
    }

    @Override
    public void getNetData() {
        // Progress shows on subscribe, and both onNext and onError hide it, so the indicator
        // clears on either outcome.
        transform(service.inLocal(HomePageConfig.cityParams(mView.getViewActivity())))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<InLocalEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<InLocalEntity> response) {
                        mView.hideProgress();
                        // A reply without data shows the empty view instead of passing null to
                        // showData.
                        if (response.getData() == null) {
                            mView.showEmptyView();
                        } else {
                            mView.showData(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then this tab hides progress
                        // and shows its bad-network state.
                        super.onError(e);
                        mView.hideProgress();
                        mView.badNet();
                    }
                });
    }
}
