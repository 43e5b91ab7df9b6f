/*
 * Sends an SMS code to a typed phone number, then resets the password with that code and a new
 * password. getSms must succeed before submit goes ahead, because only a successful send stores
 * the number in smsPhone. submit then sends that stored number, not one typed later. The
 * SmsCountDown works on the same view as getSms and keeps the code button disabled while it runs.
 */
package com.obdatix.customer.me.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.changepwdsms.ChangePwdSmsPresenter;
import com.obdatix.customer.me.contract.changepwdsms.ChangePwdSmsView;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Resets the password of the phone number that the SMS code was sent to; works logged in or not.
 * The screen closes when it is reset.
 */
public class ChangePwdSmsPresenterImpl extends BasePresenter<ChangePwdSmsView> implements ChangePwdSmsPresenter {

    private final AccountService service = HttpClient.create(AccountService.class);
    private final SmsCountDown countDown;
    /**
     * Null until a code has been sent. After that it holds the trimmed number that the last
     * successful send went to.
     */
    private String smsPhone;

    public ChangePwdSmsPresenterImpl(ChangePwdSmsView view) {
        super(view);
        countDown = new SmsCountDown(view);
    }

    @Override
    public void task() {
        // Prefills the number that LoginPwdPresenter.loggedIn stores with setName, the mobile
        // number of the last login.
        mView.showPhone(DBUtil.getName(mView.getViewActivity()));
    }

    @Override
    public void getSms(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortStr("请输入手机号");
            return;
        }
        final String sentTo = phone.trim();
        // Disabled before the request so that repeated taps send no second code. On success the
        // count-down keeps it disabled; on failure it is enabled again.
        mView.setSmsBtnEnable(false);
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                smsPhone = sentTo;
                ToastUtil.showShortStr("验证码已发送");
                countDown.start();
            }

            @Override
            void onFailed() {
                mView.setSmsBtnEnable(true);
            }
        }.send(service.sendSmsCode(sentTo));
    }

    @Override
    public void submit(String code, String pwd) {
        // Without a successful send there is no number to pair with the code, so nothing is sent.
        if (smsPhone == null) {
            ToastUtil.showShortStr("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortStr("请输入新密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Uses the number the code went to, so a number edited in the field after sending is
        // ignored.
        params.put("mobile", smsPhone);
        params.put("code", code.trim());
        params.put("password", pwd);
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                ToastUtil.showShortStr("密码修改成功");
                finishScreen();
            }
        }.send(service.resetPassword(params));
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the presenter is torn down so that no later tick writes to
        // the destroyed screen.
        countDown.cancel();
        super.onDestroy();
    }
}
