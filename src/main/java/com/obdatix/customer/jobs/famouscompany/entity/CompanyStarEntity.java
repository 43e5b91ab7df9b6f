package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;

/**
 * A featured company of the famous-company list: a tap opens its page by companyId.
 */
public class CompanyStarEntity implements Serializable {
    private String companyId;
    private String name;
    private String logo;
    private int jobCount;

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getJobCount() {
        return jobCount;
    }
}
