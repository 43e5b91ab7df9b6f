/*
 * Posts a delivery address for an experience and reports back to AddressView. applyAddress shows
 * progress, sends the form through ExperienceService with the view's bindToLifecycle transformer,
 * and hides progress on both paths; a reply calls applyAddressResult, an error goes on to
 * ToastObserver.
 */
package com.obdatix.customer.jobs.job.helper;

import com.obdatix.customer.jobs.job.contract.address.AddressPresenter;
import com.obdatix.customer.jobs.job.contract.address.AddressView;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Sends the delivery address; a refusal or failure is told in a toast.
 */
public class AddressInfoHelper extends BasePresenter<AddressView> implements AddressPresenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);

    public AddressInfoHelper(AddressView view) {
        super(view);
    }

    @Override
    public void applyAddress(String configId, String receiver, String address, String mobile) {
        Map<String, String> params = new HashMap<>();
        // A null configId is sent as empty text; receiver, address and mobile go in exactly as
        // given, null included.
        params.put("configId", configId == null ? "" : configId);
        params.put("receiver", receiver);
        params.put("address", address);
        params.put("mobile", mobile);
        mView.showProgress();
        transform(service.applyAddress(params))
                .compose(mView.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> reply) {
                        // Progress is hidden before applyAddressResult, so the view reacts to the
                        // result with no dialog still on screen.
                        mView.hideProgress();
                        mView.applyAddressResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps ToastObserver's own error handling; this override
                        // only adds hiding progress first.
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
