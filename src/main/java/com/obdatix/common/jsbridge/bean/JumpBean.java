package com.obdatix.common.jsbridge.bean;

/**
 * Web page request for a right-hand title button that opens url.
 * text is the button label; showBtn says whether to show it.
 */
public class JumpBean {
    private String text;
    private String url;
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
