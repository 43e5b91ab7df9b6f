package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Row of a business-district job list. dataType tells the row kind: 0 a job, 1 the jump
 * entries row, 2 the nearby-districts row.
 */
public class AreaJobEntity implements Serializable {
    private int dataType;
    private List<JumpEntity> jumps;
    private List<DistrictEntity> nearbyList;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setJumps(List<JumpEntity> jumps) {
        this.jumps = jumps;
    }

    public void setNearbyList(List<DistrictEntity> nearbyList) {
        this.nearbyList = nearbyList;
    }
}
