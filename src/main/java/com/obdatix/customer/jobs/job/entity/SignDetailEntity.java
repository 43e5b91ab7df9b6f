package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A sign-up as the server holds it: the job, its state, and the employer's contact once signed.
 */
public class SignDetailEntity implements Serializable {
    public long partJobApplyId;
    public long partJobId;
    public String title;
    public String salary;
    public String addressDetail;
    public String jobDateDesc;
    public String jobTime;
    public String statusDesc;
    public int contactWay;
    public String contactNo;
    public String name;
    public String mobile;
}
