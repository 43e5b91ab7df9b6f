/*
 * The change-password screen, which shows the logged-in phone number.
 */
package com.obdatix.customer.me.contract.changepwd;

import com.obdatix.lib.base.mvp.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {
    void showPhone(String phone);
}
