package com.obdatix.share.entity;

/**
 * Where a share goes.
 */
public enum SharePlatform {
    WEIXIN,
    QQ
}
