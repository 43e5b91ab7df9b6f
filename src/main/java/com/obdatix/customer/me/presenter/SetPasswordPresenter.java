/*
 * Checks the two password entries and sends the first one to the server's set-password call.
 */
package com.obdatix.customer.me.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.SetPasswordContract.SetPasswordPresenterApi;
import com.obdatix.customer.me.contract.SetPasswordContract.SetPasswordView;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import base.common.mvp.BasePresenter;

/**
 * Sets the logged-in user's password once both entries are filled and equal; the screen closes
 * when it is set. The arguments carry nothing that this needs.
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordView> implements SetPasswordPresenterApi {

    private final AccountService service = HttpClient.create(AccountService.class);

    public SetPasswordPresenter(SetPasswordView view, Bundle arguments) {
        super(view);
    }

    @Override
    public void submit(String pwd, String pwdAgain) {
        // If either entry is empty, one prompt is shown and the method stops before the entries
        // are compared.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.showShortStr("请输入密码");
            return;
        }
        // The comparison is exact and nothing is trimmed, so "abc" and "abc " count as different.
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.showShortStr("两次输入的密码不一致");
            return;
        }
        // Only pwd is sent; pwdAgain serves only for the check above.
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                ToastUtil.showShortStr("密码设置成功");
                finishScreen();
            }
        }.send(service.setPassword(pwd));
    }
}
