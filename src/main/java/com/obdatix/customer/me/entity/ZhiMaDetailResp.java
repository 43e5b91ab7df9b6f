package com.obdatix.customer.me.entity;

/**
 * The authorised credit score and its level description.
 */
public class ZhiMaDetailResp {
    public int score;
    public String levelDesc;
}
