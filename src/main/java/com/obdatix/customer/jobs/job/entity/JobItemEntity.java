package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A job in the jobs page's lists and in search results.
 */
public class JobItemEntity implements Serializable {
    private long partJobId;
    private String title;
    private String salary;
    private String townName;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getTownName() {
        return townName;
    }
}
