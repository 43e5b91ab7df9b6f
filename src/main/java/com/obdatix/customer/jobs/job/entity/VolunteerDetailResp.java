/*
 * Carries one volunteer diary for display: title, body, site, its time range and creation time,
 * the publisher's name and head image, and a list of url strings.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A volunteer diary. startTime, endTime and createTime are epoch milliseconds as text.
 */
public class VolunteerDetailResp {
    private String title;
    private String content;
    private String site;
    private String startTime;
    private String endTime;
    private String createTime;
    private String releaseName;
    private String headImage;
    private List<String> urls;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    /**
     * The text must be parsed to a long before it can feed a date formatter; Long.parseLong throws
     * on null or non-numeric text, so callers need to guard for both.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public List<String> getUrls() {
        return urls;
    }
}
