package com.obdatix.ad.gromore.entity;

/**
 * Ad config handed out by the server for a rewarded video: the ad position, the user id and
 * the extra data the ad network echoes back for server-side checks.
 */
public class AdConfigEntity {
    private String positionId;
    private String userId;
    private String extra;

    public String getPositionId() {
        return positionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }
}
