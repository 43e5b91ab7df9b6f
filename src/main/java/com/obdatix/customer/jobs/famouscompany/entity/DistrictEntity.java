package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;

/**
 * A business district near the one shown.
 */
public class DistrictEntity implements Serializable {
    private int companyAreaId;
    private String name;

    public int getCompanyAreaId() {
        return companyAreaId;
    }

    public String getName() {
        return name;
    }
}
