package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Push message that opened a page; it is echoed back as a local notification.
 */
public class PushMessageBean implements Serializable {
    private int type;
    private long dataId;
    private String pushOrderNumber;

    public int getType() {
        return type;
    }

    public long getDataId() {
        return dataId;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }
}
