package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * An internship the user signed up for.
 */
public class InternSignBean implements Serializable {
    private long practiceApplyId;
    private long practiceId;

    public long getPracticeApplyId() {
        return practiceApplyId;
    }

    public long getPracticeId() {
        return practiceId;
    }
}
