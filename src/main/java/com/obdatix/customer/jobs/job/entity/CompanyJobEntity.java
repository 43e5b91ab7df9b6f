package com.obdatix.customer.jobs.job.entity;

/**
 * One of a company's openings: a part-time job (partJobId set) or an internship (practiceId set).
 */
public class CompanyJobEntity {
    private long partJobId;
    private long practiceId;
    private String title;
    private String salary;

    public long getPartJobId() {
        return partJobId;
    }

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
