package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A school or social practice on the resume; practiceType tells which.
 */
public class PracticeBean implements Serializable {
    public String practiceType;
}
