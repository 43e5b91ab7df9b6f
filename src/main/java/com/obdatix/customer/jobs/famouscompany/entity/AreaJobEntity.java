/*
 * Carries one district list row; only the row type and its two lists have setters, while the job
 * fields are read-only here.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a business district's job list: a job (dataType 0), the row of jumps (1) or the row
 * of nearby districts (2).
 */
public class AreaJobEntity implements Serializable {
    /**
     * Taken unchanged as JobsAdapter's view type, so 0 selects the job layout and any other value
     * the shared row layout.
     */
    private int dataType;
    /**
     * Read only for type 1 rows; a null list leaves the row empty.
     */
    private List<JumpEntity> jumps;
    private List<DistrictEntity> nearbyList;
    /**
     * Used by job rows only: the id for routing and tracking, and the rest as display text.
     */
    private long partJobId;
    private String title;
    private String salary;
    private String distance;
    private String companyName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<JumpEntity> getJumps() {
        return jumps;
    }

    public void setJumps(List<JumpEntity> jumps) {
        this.jumps = jumps;
    }

    public List<DistrictEntity> getNearbyList() {
        return nearbyList;
    }

    public void setNearbyList(List<DistrictEntity> nearbyList) {
        this.nearbyList = nearbyList;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getDistance() {
        return distance;
    }

    public String getCompanyName() {
        return companyName;
    }
}
