package com.obdatix.common.entity;

/**
 * Newcomer tips config (module 1167).
 */
public class NewerConfigResp {
    public String tips;
}
