package com.galrarel.customer.signin.widget.ad;

/**
 * Answer to the report of a full-screen reward video; status 1 when it was taken.
 */
public class SignBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
