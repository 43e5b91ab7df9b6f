package com.obdatix.customer.jobs.job.entity;

/**
 * A collected internship; partJobFavoriteId is the id of the collect record.
 */
public class WorkCollectBean {
    private long partJobFavoriteId;
    private PracticesMode practice;

    public long getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public PracticesMode getPractice() {
        return practice;
    }
}
