package com.obdatix.common.entity;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A view watched for exposure tracking, with the position and jump data reported when it
 * becomes visible. isShow remembers whether it was visible at the last check.
 */
public class ViewAndDataEntity {
    public TrackPositionIdEntity mPositionIdEntity;
    public long mPositionThi;
    public View view;
    public JumpEntity jumpEntity;
    public boolean isShow;

    public ViewAndDataEntity(TrackPositionIdEntity positionIdEntity, long positionThi, View view, JumpEntity jumpEntity) {
        this.mPositionIdEntity = positionIdEntity;
        this.mPositionThi = positionThi;
        this.view = view;
        this.jumpEntity = jumpEntity;
    }
}
