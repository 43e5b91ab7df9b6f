package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * Log in with phone number and password.
 */
public interface LoginPwdContract {

    interface LoginPwdPresenterApi {
        void login(String phone, String pwd);
    }

    interface LoginPwdView extends BaseView<LoginPwdPresenterApi> {
    }
}
