/*
 * Carries login, location and device details that are turned into JSON for a web page. It has only
 * setters, so native code writes it and it is read only through serialization.
 */
package com.obdatix.common.jsbridge.bean;

/**
 * Login and device info handed to a web page as JSON.
 */
public class UserInfoBean {
    private String appKey;
    private String token;
    private String deviceId;
    private String townName;
    private String version;
    /**
     * townId, longitude and latitude are primitives, so an unset one still holds 0, not null.
     */
    private int townId;
    private double longitude;
    private double latitude;
    private String jwtToken;
    private String userId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
