package com.obdatix.customer.jobs.job.entity;

/**
 * Contact number of a job's publisher.
 */
public class JobContactEntity {
    private String contactNo;

    public String getContactNo() {
        return contactNo;
    }
}
