package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * Set the logged-in user's password, entered twice.
 */
public interface SetPasswordContract {

    interface SetPasswordPresenterApi {
        void submit(String pwd, String pwdAgain);
    }

    interface SetPasswordView extends BaseView<SetPasswordPresenterApi> {
    }
}
