package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * An internship in a list.
 */
public class PracticesMode implements Serializable {
    private long practiceId;

    public long getPracticeId() {
        return practiceId;
    }
}
