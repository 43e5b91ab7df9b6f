package com.obdatix.common.jsbridge.bean;

/**
 * Web page request to reload itself when the user comes back to it.
 */
public class RefreshBean {
    public boolean refresh;
}
