/*
 * Drives the change-phone screen. task shows the stored account name as the old number. getSmsCode
 * asks for a code for the new number and starts the SmsCountDown once the code is sent. submit
 * sends the number and the code, then stores the new number as the log-in name and closes the
 * screen. Each request goes through an AccountObserver, which shows progress and shows refusals in
 * a toast. onDestroy cancels the count-down.
 */
package com.obdatix.customer.me.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.changephone.ChangePhonePresenter;
import com.obdatix.customer.me.contract.changephone.ChangePhoneView;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Moves the logged-in account to a new phone number, which is then stored as the log-in account;
 * the screen closes when it is changed.
 */
public class ChangePhonePresenterImpl extends BasePresenter<ChangePhoneView> implements ChangePhonePresenter {

    private final AccountService service = HttpClient.create(AccountService.class);
    /**
     * Bound to the view at construction; isCountingDown reads its state and onDestroy cancels it.
     */
    private final SmsCountDown countDown;

    public ChangePhonePresenterImpl(ChangePhoneView view) {
        super(view);
        countDown = new SmsCountDown(view);
    }

    @Override
    public void task() {
        mView.showOldPhone(DBUtil.getName(mView.getViewActivity()));
    }

    @Override
    public void getSmsCode(String newPhone) {
        // Disabled before the request so repeated taps send only one. It is enabled again on
        // failure; on success the count-down takes over the button.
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
        }.send(service.sendSmsCode(newPhone.trim()));
    }

    @Override
    public void submit(final String newPhone, String code) {
        // Empty input stops here with a toast and no request.
        if (TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr("请输入新手机号和验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", newPhone.trim());
        params.put("code", code.trim());
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                // The trimmed new number replaces the stored log-in name, which task reads as the
                // current phone number.
                DBUtil.setName(mView.getViewActivity(), newPhone.trim());
                ToastUtil.showShortStr("手机号修改成功");
                finishScreen();
            }
        }.send(service.changePhone(params));
    }

    @Override
    public boolean isCountingDown() {
        return countDown.isRunning();
    }

    @Override
    public void onDestroy() {
        // Cancelled before the base presenter's teardown runs.
        countDown.cancel();
        super.onDestroy();
    }
}
