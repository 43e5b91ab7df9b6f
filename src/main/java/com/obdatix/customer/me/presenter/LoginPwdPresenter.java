/*
 * Logs in with a phone number and password and, on success, runs loggedIn. The SMS log-in calls
 * loggedIn too, so both paths store the session and end the screen in the same way.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.LoginPwdContract.LoginPwdPresenterApi;
import com.obdatix.customer.me.contract.LoginPwdContract.LoginPwdView;
import com.obdatix.customer.me.entity.LoginResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

public class LoginPwdPresenter extends BasePresenter<LoginPwdView> implements LoginPwdPresenterApi {

    private final AccountService service = HttpClient.create(AccountService.class);

    public LoginPwdPresenter(LoginPwdView view) {
        super(view);
    }

    @Override
    public void login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        // The number is trimmed; the password is sent exactly as typed.
        params.put("mobile", phone.trim());
        params.put("password", pwd);
        new AccountObserver<LoginResp>(mView) {
            @Override
            void onData(LoginResp data) {
                loggedIn(mView, data);
            }
        }.send(service.loginByPassword(params));
    }

    /**
     * Keeps the user and the token, then closes the log-in screen with RESULT_OK for a caller
     * that waits for the result.
     */
    static void loggedIn(BaseView<?> view, LoginResp login) {
        // Takes any BaseView so that both log-in presenters can call it.
        Context context = view.getViewActivity();
        DBUtil.setToken(context, login.token);
        DBUtil.setUserId(context, login.userId);
        DBUtil.setName(context, login.mobile);
        ToastUtil.showShortStr("登录成功");
        // The token, user id and number are stored before the result is set, so a caller that
        // handles RESULT_OK can already read them. When the context is not an Activity the values
        // are still stored, but nothing is finished.
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }
}
