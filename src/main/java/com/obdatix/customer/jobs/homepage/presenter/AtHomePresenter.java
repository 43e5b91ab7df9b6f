/*
 * Both requests send the city params built from the view's activity, go through the inherited
 * service and transform, and are bound to the view's lifecycle. getNetData shows progress while it
 * loads and always hands showData an entity. getDocumentData runs without progress and passes the
 * data on as received. A failure of either calls badNet.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.contract.AtHomeContract;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

/**
 * Loads the at-home tab of the chosen city: its data and, separately, its promotions.
 */
public class AtHomePresenter extends HomeTabPresenter<AtHomeContract.View> implements AtHomeContract.Presenter {

    public AtHomePresenter(AtHomeContract.View view) {
        super(view);
    }

    @Override
    public void getNetData() {
        // The city is read on every call, so a changed city is picked up at the next load.
        transform(service.atHome(HomePageConfig.cityParams(mView.getViewActivity())))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<AtHomeEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AtHomeEntity> response) {
                        mView.hideProgress();
                        // A null payload becomes an empty AtHomeEntity, so the view never gets
                        // null from here.
                        mView.showData(response.getData() == null ? new AtHomeEntity() : response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; then the progress is
                        // hidden before the failure view shows.
                        super.onError(e);
                        mView.hideProgress();
                        mView.badNet();
                    }
                });
    }

    @Override
    public void getDocumentData() {
        transform(service.atHomeDocument(HomePageConfig.cityParams(mView.getViewActivity())))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<AtHomeTitleEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AtHomeTitleEntity> response) {
                        // May pass null when the response carries no data.
                        mView.showDocument(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.badNet();
                    }
                });
    }
}
