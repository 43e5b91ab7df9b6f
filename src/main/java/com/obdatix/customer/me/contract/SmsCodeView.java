package com.obdatix.customer.me.contract;

/**
 * A screen with a "get SMS code" button, which counts down after a code was sent.
 */
public interface SmsCodeView {
    void setSmsBtnEnable(boolean enable);

    void refreshSmsBtnText(String text);
}
