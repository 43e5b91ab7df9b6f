/*
 * Serializable holder grouping an AreaEntity, a list of DistrictEntity and a list of JumpEntity.
 * The two list getters return a new empty list when unset, while getAreaJobs can return null.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsAndResourceEntity implements Serializable {
    private AreaEntity mAreaJobs; //同城兼职列表
    private List<DistrictEntity> mDistrictEntity;//同区兼职列表
    private List<JumpEntity> mJumpEntitys;//周边补充兼职


    public AreaEntity getAreaJobs() {
        return mAreaJobs;
    }

    public void setAreaJobs(AreaEntity areaJobs) {
        this.mAreaJobs = areaJobs;
    }

    public List<DistrictEntity> getDistrictEntity() {
        // The empty list is built anew on each call, so additions to it are not stored.
        return mDistrictEntity == null ? new ArrayList<>() : mDistrictEntity;
    }

    public void setDistrictEntity(List<DistrictEntity> districtEntity) {
        this.mDistrictEntity = districtEntity;
    }

    public List<JumpEntity> getJumpEntitys() {
        return mJumpEntitys == null ? new ArrayList<>() : mJumpEntitys;
    }

    public void setJumpEntitys(List<JumpEntity> jumpEntitys) {
        this.mJumpEntitys = jumpEntitys;
    }
}
