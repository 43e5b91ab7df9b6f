package com.obdatix.customer.me.contract.changepwd;

/**
 * Change the password by the old one.
 */
public interface ChangePwdPresenter {
    void task();

    void submit(String oldPwd, String newPwd, String checkPwd);
}
