package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

/**
 * A job shown in the home marquee.
 */
public class HomeJobListEntity implements Serializable {
    private String title;
    private String settlementMethod;

    public String getTitle() {
        return title;
    }

    public String getSettlementMethod() {
        return settlementMethod;
    }
}
