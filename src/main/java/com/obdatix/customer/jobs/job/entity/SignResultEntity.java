package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Content of the share card made after signing up.
 */
public class SignResultEntity implements Serializable {
    private String shareTitle;
    private String bgUrl;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
