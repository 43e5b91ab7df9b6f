package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Result of a sign-up: its id, and whether it must still be paid (then it holds no place until paid).
 */
public class ApplyResponseEntity implements Serializable {
    private long partJobApplyId;
    private long partJobId;
    private boolean needPay;
    private String feeRushPrice;
    private String contactNo;

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public String getFeeRushPrice() {
        return feeRushPrice;
    }

    /** The employer's contact, once the sign-up holds a place. */
    public String getContactNo() {
        return contactNo;
    }
}
