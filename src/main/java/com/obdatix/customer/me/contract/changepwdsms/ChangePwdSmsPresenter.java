package com.obdatix.customer.me.contract.changepwdsms;

/**
 * Reset the password with an SMS code sent to the phone number.
 */
public interface ChangePwdSmsPresenter {
    void task();

    void getSms(String phone);

    void submit(String code, String pwd);

    void onDestroy();
}
