package com.obdatix.common.jsbridge.bean;

/**
 * Web page request to set the native title.
 */
public class NativeTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
