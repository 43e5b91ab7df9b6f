/*
 * The change-phone screen: it shows the current phone number and, as an SmsCodeView, drives the
 * SMS button.
 */
package com.obdatix.customer.me.contract.changephone;

import com.obdatix.customer.me.contract.SmsCodeView;
import com.obdatix.lib.base.mvp.BaseView;

public interface ChangePhoneView extends BaseView<ChangePhonePresenter>, SmsCodeView {
    void showOldPhone(String phone);
}
