/*
 * Carries the id, title and salary text of one internship row; WorkCollectBean wraps it as the
 * internship a collect record points to.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * An internship in a list.
 */
public class PracticesMode implements Serializable {
    private long practiceId;
    private String title;
    private String salary;

    public long getPracticeId() {
        return practiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }
}
