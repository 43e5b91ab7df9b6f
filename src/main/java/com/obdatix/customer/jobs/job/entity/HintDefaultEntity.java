package com.obdatix.customer.jobs.job.entity;

/**
 * Default hint of the search box.
 */
public class HintDefaultEntity {
    public String name;
}
