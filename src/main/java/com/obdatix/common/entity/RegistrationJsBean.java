package com.obdatix.common.entity;

/**
 * Sign-up result handed to a web page as JSON. partJobId is 0 when nothing was signed up.
 */
public class RegistrationJsBean {
    private boolean registrationSuccess;
    private long partJobId;

    public void setRegistrationSuccess(boolean registrationSuccess) {
        this.registrationSuccess = registrationSuccess;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }
}
