/*
 * Plain holder that carries an at-home info response and a work list together as one object; both
 * start null and each is set on its own through its setter.
 */
package com.obdatix.customer.jobs.job.entity;

public class AtHomeDataZipBean {

    private AtHomeInfoResp mAtHomeInfoResp;
    private WorkListEntity mWorkListEntity;

    public AtHomeInfoResp getAtHomeInfoResp() {
        return mAtHomeInfoResp;
    }

    public void setAtHomeInfoResp(AtHomeInfoResp mAtHomeInfoResp) {
        this.mAtHomeInfoResp = mAtHomeInfoResp;
    }

    public WorkListEntity getWorkListEntity() {
        return mWorkListEntity;
    }

    public void setWorkListEntity(WorkListEntity mWorkListEntity) {
        this.mWorkListEntity = mWorkListEntity;
    }
}
