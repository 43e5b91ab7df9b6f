/*
 * task shows the stored phone number. submit checks the inputs locally in this order: the old
 * password, then that both new entries are present, then that the two match. The first failed
 * check is shown in a toast and nothing is sent. When all checks pass, it sends the old and new
 * password through an AccountObserver, which shows progress and shows a refusal in a toast.
 * Success shows a toast and closes the screen.
 */
package com.obdatix.customer.me.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.changepwd.ChangePwdPresenter;
import com.obdatix.customer.me.contract.changepwd.ChangePwdView;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Changes the logged-in user's password by the old one; the new one is entered twice. The screen
 * closes when it is changed.
 */
public class ChangePwdPresenterImpl extends BasePresenter<ChangePwdView> implements ChangePwdPresenter {

    private final AccountService service = HttpClient.create(AccountService.class);

    public ChangePwdPresenterImpl(ChangePwdView view) {
        super(view);
    }

    @Override
    public void task() {
        mView.showPhone(DBUtil.getName(mView.getViewActivity()));
    }

    @Override
    public void submit(String oldPwd, String newPwd, String checkPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortStr("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(checkPwd)) {
            ToastUtil.showShortStr("请输入新密码");
            return;
        }
        // Compared exactly and without trimming, so for example "abc" and "abc " differ and stop
        // here.
        if (!newPwd.equals(checkPwd)) {
            ToastUtil.showShortStr("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // checkPwd is not sent; its match with newPwd was checked above.
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        new AccountObserver<Object>(mView) {
            @Override
            void onData(Object data) {
                ToastUtil.showShortStr("密码修改成功");
                finishScreen();
            }
        }.send(service.changePassword(params));
    }
}
