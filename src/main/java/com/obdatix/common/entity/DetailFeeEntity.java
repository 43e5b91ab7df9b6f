package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Fee of a paid job; feeRushPrice is the price as display text.
 */
public class DetailFeeEntity implements Serializable {
    private String feeRushPrice;

    public String getFeeRushPrice() {
        return feeRushPrice;
    }
}
