package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Share texts per target: WeChat chat and moments, QQ chat and QZone, and Weibo.
 * title is the general title, chatTitle the one used in chats.
 */
public class ShareContentClassifys implements Serializable {
    private String title;
    private String chatTitle;
    private String weixinTalk;
    private String weixinFriend;
    private String qQTalk;
    private String qQShare;
    private String sinaWb;

    public String getTitle() {
        return title;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public String getWeixinTalk() {
        return weixinTalk;
    }

    public String getWeixinFriend() {
        return weixinFriend;
    }

    public String getqQTalk() {
        return qQTalk;
    }

    public String getqQShare() {
        return qQShare;
    }

    public String getSinaWb() {
        return sinaWb;
    }
}
