/*
 * The SMS password-reset screen: it shows the phone number and, as an SmsCodeView, drives the SMS
 * button.
 */
package com.obdatix.customer.me.contract.changepwdsms;

import com.obdatix.customer.me.contract.SmsCodeView;
import com.obdatix.lib.base.mvp.BaseView;

public interface ChangePwdSmsView extends BaseView<ChangePwdSmsPresenter>, SmsCodeView {
    void showPhone(String phone);
}
