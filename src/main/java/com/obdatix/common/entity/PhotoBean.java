package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * An uploaded photo; imageMax is the URL of the full-size image (or, for a photo just added on
 * this device, the path of its local file).
 */
public class PhotoBean implements Serializable {
    private String imageMax;

    public PhotoBean() {
    }

    public PhotoBean(String imageMax) {
        this.imageMax = imageMax;
    }

    public String getImageMax() {
        return imageMax;
    }
}
