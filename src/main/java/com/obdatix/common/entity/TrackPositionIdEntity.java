package com.obdatix.common.entity;

/**
 * First and second position ids of a tracked spot (page id, then area id).
 */
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
