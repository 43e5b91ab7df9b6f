package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A page of jobs: the rows and the number of matching jobs.
 */
public class JobPageEntity {
    private List<JobItemEntity> results;
    private int totalCount;

    public List<JobItemEntity> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
