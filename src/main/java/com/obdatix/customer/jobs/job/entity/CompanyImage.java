package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A gallery image of a company.
 */
public class CompanyImage implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
