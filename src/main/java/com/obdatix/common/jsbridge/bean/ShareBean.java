/*
 * Holds the share content a page sends. Gson fills the private fields from the bridge params,
 * since there are no setters, and callers only read them.
 */
package com.obdatix.common.jsbridge.bean;

/**
 * Share content a web page hands to the native share panel.
 */
public class ShareBean {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    /**
     * showBtn and showCopyUrl stay false when the page leaves them out.
     */
    private boolean showBtn;
    private boolean showCopyUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }
}
