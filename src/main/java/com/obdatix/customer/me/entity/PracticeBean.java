package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A school or social practice on the resume; practiceType tells which ("CAMPUS" or "SOCIAL").
 * startTime and endTime are months such as "2023-07".
 */
public class PracticeBean implements Serializable {
    public String practiceId;
    public String practiceType;
    public String title;
    public String startTime;
    public String endTime;
    public String description;
}
