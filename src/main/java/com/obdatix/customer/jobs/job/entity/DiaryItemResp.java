/*
 * Holds one diary's id, title, text, author name, avatar and image list, exposed through getters
 * only; any field left unfilled stays null.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A volunteer diary in the list of a volunteer job.
 */
public class DiaryItemResp {
    private String id;
    private String title;
    private String content;
    private String releaseName;
    private String headImage;
    /**
     * Null rather than empty when never filled, so check it before iterating.
     */
    private List<String> urls;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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
