/*
 * Holds one sign-up: practiceApplyId identifies the application and practiceId the internship,
 * with its title, company and apply time as text. It has getters only and is Serializable for
 * passing between screens.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * An internship the user signed up for.
 */
public class InternSignBean implements Serializable {
    private long practiceApplyId;
    private long practiceId;
    private String title;
    private String companyName;
    private String applyTime;

    public long getPracticeApplyId() {
        return practiceApplyId;
    }

    public long getPracticeId() {
        return practiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
