package com.obdatix.customer.me.entity;

/**
 * A credit score change record: what happened, the change (negative for a deduction) and when.
 */
public class CreditListResp {
    public String title;
    public int score;
    public String createTime;
}
