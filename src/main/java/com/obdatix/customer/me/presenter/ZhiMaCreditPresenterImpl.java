/*
 * Runs the credit authorisation in two steps. performAuth sends the name and ID number and passes
 * the address the backend answers to gotoAlipay. updateZhiMaFromAlipay reads the return address
 * and asks the backend for the outcome. A missing id, a failed request or an answer that is not
 * true each end as authResult(false).
 */
package com.obdatix.customer.me.presenter;

import android.net.Uri;

import com.obdatix.customer.me.contract.zhimacredit.ZhiMaCreditPresenter;
import com.obdatix.customer.me.contract.zhimacredit.ZhiMaCreditView;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Name and ID number go to the backend, which answers the authorising party's address; the party
 * sends the user back with requestId and result in the address, which go to the backend to decide.
 */
public class ZhiMaCreditPresenterImpl extends BasePresenter<ZhiMaCreditView> implements ZhiMaCreditPresenter {

    private final AccountService service = HttpClient.create(AccountService.class);

    public ZhiMaCreditPresenterImpl(ZhiMaCreditView view) {
        super(view);
    }

    @Override
    public void performAuth(String name, String idNo) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idNo", idNo);
        new AccountObserver<String>(mView) {
            @Override
            void onData(String url) {
                mView.gotoAlipay(url);
            }
        }.send(service.requestZhiMaAuth(params));
    }

    @Override
    public void updateZhiMaFromAlipay(Uri uri) {
        String requestId = uri == null ? null : uri.getQueryParameter("requestId");
        // A missing address or a missing request id gives the backend nothing to check, so failure
        // is reported without sending a request.
        if (requestId == null) {
            mView.authResult(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        String result = uri.getQueryParameter("result");
        // A missing result is sent as an empty string, so the result key is always present.
        params.put("result", result == null ? "" : result);
        new AccountObserver<Boolean>(mView) {
            @Override
            void onData(Boolean authorised) {
                // Boolean.TRUE.equals turns a null answer into false.
                mView.authResult(Boolean.TRUE.equals(authorised));
            }

            @Override
            void onFailed() {
                mView.authResult(false);
            }
        }.send(service.sendZhiMaAuthResult(params));
    }
}
