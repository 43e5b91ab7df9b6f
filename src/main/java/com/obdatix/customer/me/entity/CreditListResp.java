package com.obdatix.customer.me.entity;

/**
 * A credit score change record.
 */
public class CreditListResp {
}
