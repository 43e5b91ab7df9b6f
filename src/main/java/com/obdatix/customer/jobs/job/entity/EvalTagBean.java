package com.obdatix.customer.jobs.job.entity;

/**
 * An evaluation tag with how often it was given, e.g. "差评" 3.
 */
public class EvalTagBean {
    private String content;
    private int count;
    private int key;

    public int getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }
}
