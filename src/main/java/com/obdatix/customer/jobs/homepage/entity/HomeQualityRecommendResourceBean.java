/*
 * One page of results: the resources plus the page number and the total count used for paging.
 */
package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A page of quality-recommended resources.
 */
public class HomeQualityRecommendResourceBean {
    /**
     * Read only through getters; the list may be null, and both ints stay 0 when not set.
     */
    private List<JumpEntity> recourceLocations;
    private int pageNum;
    private int totalCount;

    public List<JumpEntity> getRecourceLocations() {
        return recourceLocations;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
