/*
 * Loads the new-user tab by zipping the red-packet and resource requests for the city into one
 * NewPeopleContainerEntity, shows both parts, and keeps the red-packet part in a field.
 * receiveRedPackage reads that field. Called with false, it only shows the popup when today's
 * packet waits to be signed. Called with true, it posts the receive call and shows the returned
 * sign in the popup. Until start has delivered data, receiveRedPackage(false) shows nothing. The
 * refreshing state is set on subscribe and cleared on completion or error.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.contract.NewPeopleContract;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.HashMap;

import base.common.mvp.BasePresenter;
import io.reactivex.Observable;

/**
 * Loads the new-user tab (red packets and the city's sections) and opens today's red packet.
 */
public class NewPeoplePresenter extends BasePresenter<NewPeopleContract.View> implements NewPeopleContract.Presenter {

    /**
     * This presenter extends BasePresenter directly rather than HomeTabPresenter, so it creates
     * its own service.
     */
    private final HomeService service = ServiceFactory.create(HomeService.class);
    /**
     * The last loaded red-packet state, set in start's onNext and replaced on each reload. It is
     * null before the first successful load.
     */
    private NewPeopleRedPackageEntity redPackage;

    public NewPeoplePresenter(NewPeopleContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // cityParams is called once per request. The zip emits a single container only when both
        // have replied, and a failure of either fails the whole load.
        Observable<NewPeopleContainerEntity> load = Observable.zip(
                transform(service.newPeopleRedPackage(HomePageConfig.cityParams(mView.getViewActivity()))),
                transform(service.newPeopleResource(HomePageConfig.cityParams(mView.getViewActivity()))),
                (packageReply, resourceReply) -> {
                    NewPeopleContainerEntity container = new NewPeopleContainerEntity();
                    container.redPackageEntity = packageReply.getData();
                    container.newPeopleResourceEntity = resourceReply.getData();
                    return container;
                });
        load.compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.setRefreshing(true))
                .subscribe(new BaseObserver<NewPeopleContainerEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(NewPeopleContainerEntity container) {
                        // Stored before showing, so a later receiveRedPackage(false) checks the
                        // same state the view just drew.
                        redPackage = container.redPackageEntity;
                        mView.showRedPackageData(container.redPackageEntity);
                        mView.showNewPeopleResourceData(container);
                        mView.updateList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the refresh is cleared here; on the success path onComplete
                        // clears it.
                        mView.setRefreshing(false);
                        mView.showEmptyView(2);
                    }

                    @Override
                    public void onComplete() {
                        mView.setRefreshing(false);
                    }
                });
    }

    @Override
    public void receiveRedPackage(boolean open) {
        // With open false this is only a check: no request is sent.
        if (!open) {
            // Invites to open today's packet only when one is there to open.
            if (redPackage != null && redPackage.status == NewPeopleRedPackageEntity.COMPLETE_NOT_SIGN) {
                mView.showRedPopupWindow(null);
            }
            return;
        }
        // The receive call uses a fresh service and an empty form map, and it uses
        // DefaultTransformer instead of transform.
        ServiceFactory.create(HomeService.class)
                .receiveRedPackage(new HashMap<>())
                .compose(new DefaultTransformer<BaseResponse<NewPeopleRedPackageEntity.Sign>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showLoadingDialog())
                .subscribe(new BaseObserver<BaseResponse<NewPeopleRedPackageEntity.Sign>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<NewPeopleRedPackageEntity.Sign> response) {
                        mView.dismissLoadingDialog();
                        // Boolean.TRUE.equals treats a null success flag as failure, so only a
                        // successful reply opens the popup with the sign data.
                        if (response != null && Boolean.TRUE.equals(response.getSuccess())) {
                            mView.showRedPopupWindow(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the loading dialog closes and no popup shows.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void startToPosition(int position) {
        // Forwards the position to the view unchanged.
        mView.showPosition(position);
    }
}
