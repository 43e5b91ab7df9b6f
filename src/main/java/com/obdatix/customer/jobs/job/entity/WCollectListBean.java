/*
 * Holds one page of collect records, each a WorkCollectBean pairing a record id with its
 * internship, plus a total count.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A page of collected internships.
 */
public class WCollectListBean {
    private List<WorkCollectBean> partJobFavorites;
    private int totalCount;

    public List<WorkCollectBean> getPartJobFavorites() {
        return partJobFavorites;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
