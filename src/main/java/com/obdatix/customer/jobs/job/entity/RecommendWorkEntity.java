package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A recommended job.
 */
public class RecommendWorkEntity implements Serializable {
    public long partJobId;
    public String title;
    public String salaryDesc;
    public String distance;
    public String qtsRemark;

    /**
     * Salary of a recommended job.
     */
    public static class Salary implements Serializable {
    }
}
