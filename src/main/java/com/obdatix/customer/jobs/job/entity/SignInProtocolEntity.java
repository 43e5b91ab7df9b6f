package com.obdatix.customer.jobs.job.entity;

/**
 * Sign-up agreement of a job. result 1 means already agreed, 2 means it must still be
 * shown; remark is the text shown with the title.
 */
public class SignInProtocolEntity {
    private int result;
    private String title;
    private String remark;
    private String protocolLink;

    public int getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getProtocolLink() {
        return protocolLink;
    }
}
