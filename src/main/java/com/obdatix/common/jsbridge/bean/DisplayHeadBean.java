package com.obdatix.common.jsbridge.bean;

/**
 * Web page request to show or hide a header element.
 */
public class DisplayHeadBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
