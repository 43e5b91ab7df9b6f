package com.obdatix.share.entity;

/**
 * What a share carries.
 */
public enum ShareType {
    WEB
}
