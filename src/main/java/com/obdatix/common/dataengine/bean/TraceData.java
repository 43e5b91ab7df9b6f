package com.obdatix.common.dataengine.bean;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

/**
 * One tracking event: three position ids (page, area, slot) plus the business it concerns.
 * businessId, businessType and remark are set directly by callers; remark is free text, often
 * JSON.
 */
public class TraceData {
    public long businessId;
    public int businessType;
    public String remark;

    private long positionFir;
    private long positionSec;
    private long positionThi;
    private String qtsRemark;

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public long getPositionFir() {
        return positionFir;
    }

    public long getPositionSec() {
        return positionSec;
    }

    public long getPositionThi() {
        return positionThi;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    /**
     * Takes the first two ids from the given position and uses positionThi as the slot.
     */
    public void setTracePositon(TrackPositionIdEntity position, long positionThi) {
        if (position != null) {
            this.positionFir = position.positionFir;
            this.positionSec = position.positionSec;
        }
        this.positionThi = positionThi;
    }

    /**
     * Copies the business the jump leads to; a null jump leaves this data unchanged.
     */
    public void setJumpTrace(JumpEntity jumpEntity) {
        if (jumpEntity == null) {
            return;
        }
        this.businessId = jumpEntity.businessId;
        this.businessType = jumpEntity.businessType;
        this.qtsRemark = jumpEntity.qtsRemark;
    }
}
