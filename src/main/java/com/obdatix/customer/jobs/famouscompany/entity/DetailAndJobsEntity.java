/*
 * Serializable pair that carries a FamousDetailEntity together with a FamousJobList of
 * RecommendWorkEntity, so both can be passed as one object; the getters return the stored
 * references unchanged, including null when nothing was set.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;

import java.io.Serializable;

public class DetailAndJobsEntity implements Serializable {
    private FamousDetailEntity mDetailEntity;
    private FamousJobList<RecommendWorkEntity> mJobList;

    public FamousDetailEntity getDetailEntity() {
        return mDetailEntity;
    }

    public void setDetailEntity(FamousDetailEntity mDetailEntity) {
        this.mDetailEntity = mDetailEntity;
    }

    public FamousJobList<RecommendWorkEntity> getJobList() {
        return mJobList;
    }

    public void setJobList(FamousJobList<RecommendWorkEntity> mJobList) {
        this.mJobList = mJobList;
    }
}
