/*
 * Holds one rating's author, score, text, images and creation time behind getters only; unset
 * numbers read 0 and unset references read null.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One evaluation of a company.
 */
public class EvalBean {
    private String userName;
    private int score;
    private String content;
    private List<String> images;
    private long createTime;

    public String getUserName() {
        return userName;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public long getCreateTime() {
        return createTime;
    }
}
