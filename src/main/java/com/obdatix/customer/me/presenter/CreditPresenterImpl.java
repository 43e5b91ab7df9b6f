/*
 * Requests the credit detail and hands it to the view together with the animator flag exactly as
 * the caller passed it. This class adds no failure handling of its own.
 */
package com.obdatix.customer.me.presenter;

import com.obdatix.customer.me.contract.credit.CreditPresenter;
import com.obdatix.customer.me.contract.credit.CreditView;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import base.common.mvp.BasePresenter;

public class CreditPresenterImpl extends BasePresenter<CreditView> implements CreditPresenter {

    private final AccountService service = HttpClient.create(AccountService.class);

    public CreditPresenterImpl(CreditView view) {
        super(view);
    }

    @Override
    public void performDetail(final boolean animator) {
        new AccountObserver<CreditInfoResp>(mView) {
            @Override
            void onData(CreditInfoResp data) {
                mView.showDetail(data, animator);
            }
        }.send(service.getCreditDetail());
    }
}
