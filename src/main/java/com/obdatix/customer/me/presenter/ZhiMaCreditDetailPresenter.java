/*
 * Requests the credit authorisation detail and passes only its level description to the view. This
 * class adds no failure handling of its own, so the view receives nothing here unless the request
 * succeeds.
 */
package com.obdatix.customer.me.presenter;

import android.os.Bundle;

import com.obdatix.customer.me.contract.ZhiMaCreditDetailContract;
import com.obdatix.customer.me.entity.ZhiMaDetailResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import base.common.mvp.BasePresenter;

/**
 * Loads the authorised level; the extras carry nothing that this needs.
 */
public class ZhiMaCreditDetailPresenter extends BasePresenter<ZhiMaCreditDetailContract.View> implements ZhiMaCreditDetailContract.Presenter {

    private final AccountService service = HttpClient.create(AccountService.class);

    public ZhiMaCreditDetailPresenter(ZhiMaCreditDetailContract.View view, Bundle extras) {
        super(view);
    }

    @Override
    public void getDetail() {
        new AccountObserver<ZhiMaDetailResp>(mView) {
            @Override
            void onData(ZhiMaDetailResp data) {
                mView.showLevelDesc(data.levelDesc);
            }
        }.send(service.getZhiMaDetail());
    }
}
