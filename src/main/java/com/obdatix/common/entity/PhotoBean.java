package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * An uploaded photo; imageMax is the URL of the full-size image.
 */
public class PhotoBean implements Serializable {
    private String imageMax;

    public String getImageMax() {
        return imageMax;
    }
}
