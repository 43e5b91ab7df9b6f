/*
 * Logs in with an SMS code sent to a single phone number that is fixed when the presenter is
 * built. getSmsCode sends the code and starts the SmsCountDown. SmsCodeComplete sends the number
 * and the code and, on success, hands the answer to LoginPwdPresenter.loggedIn, the same ending
 * the password log-in uses.
 */
package com.obdatix.customer.me.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.LoginCodeContract.LoginCodePresenterApi;
import com.obdatix.customer.me.contract.LoginCodeContract.LoginCodeView;
import com.obdatix.customer.me.entity.LoginResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * The phone number comes with the screen's extras ("phone"), else it is the stored one.
 */
public class LoginCodePresenter extends BasePresenter<LoginCodeView> implements LoginCodePresenterApi {

    public static final String EXTRA_PHONE = "phone";

    private final AccountService service = HttpClient.create(AccountService.class);
    private final SmsCountDown countDown;
    private final String phone;

    public LoginCodePresenter(LoginCodeView view, Bundle extras) {
        super(view);
        countDown = new SmsCountDown(view);
        String given = extras == null ? null : extras.getString(EXTRA_PHONE);
        // An empty extra counts as absent, so the stored number is used in that case as well.
        phone = TextUtils.isEmpty(given) ? DBUtil.getName(view.getViewActivity()) : given;
    }

    @Override
    public void task() {
        mView.showPhone(phone);
        // The phone status is shown only when a number is known.
        mView.refreshPhoneStatusVisible(!TextUtils.isEmpty(phone));
    }

    @Override
    public void getSmsCode() {
        // Stays disabled while the request runs. After a successful send the count-down keeps it
        // off; a failure turns it back on.
        mView.setSmsBtnEnable(false);
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                ToastUtil.showShortStr("验证码已发送");
                countDown.start();
            }

            @Override
            void onFailed() {
                mView.setSmsBtnEnable(true);
            }
        }.send(service.sendSmsCode(phone));
    }

    @Override
    public void SmsCodeComplete(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The code is sent exactly as entered, without trimming.
        params.put("code", code);
        new AccountObserver<LoginResp>(mView) {
            @Override
            void onData(LoginResp data) {
                LoginPwdPresenter.loggedIn(mView, data);
            }
        }.send(service.loginBySmsCode(params));
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first keeps its ticks from reaching a destroyed view.
        countDown.cancel();
        super.onDestroy();
    }
}
