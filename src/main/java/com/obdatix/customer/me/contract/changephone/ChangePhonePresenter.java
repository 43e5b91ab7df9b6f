package com.obdatix.customer.me.contract.changephone;

/**
 * Move the account to a new phone number, confirmed by an SMS code sent to it.
 */
public interface ChangePhonePresenter {
    void task();

    void getSmsCode(String newPhone);

    void submit(String newPhone, String code);

    /** True while the SMS button waits for the count down after a code was sent. */
    boolean isCountingDown();

    void onDestroy();
}
