/*
 * Carries the help-cash red bag state as read-only data. Every field is private and has only a
 * getter, so nothing in the class assigns them. Fields left unfilled keep Java's defaults: 0,
 * false or null.
 */
package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * State of the user's help-cash red bag. expireTime is in seconds, percentRate is 0..100,
 * money values are display text such as "12.5元".
 */
public class HelpRedBagBean {
    private int redParticipateId;
    private boolean needOpen;
    /**
     * Like the other lists here, this is null rather than empty when not filled, so check it
     * before iterating.
     */
    private List<String> moneyList;
    /**
     * A bare int code; this class defines no constants for it.
     */
    private int redStatus;
    private String redMoney;
    private int expireTime;
    private String currentMoney;
    /**
     * An int, so progress moves in whole percents: 37 means 37 of 100.
     */
    private int percentRate;
    private String actRule;
    private List<WithdrawUserListBean> withdrawUserList;
    /**
     * The four share fields are plain strings, passed on as given.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String shareUrl;
    private String shareImageUrl;

    public int getRedParticipateId() {
        return redParticipateId;
    }

    public boolean isNeedOpen() {
        return needOpen;
    }

    public List<String> getMoneyList() {
        return moneyList;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public String getRedMoney() {
        return redMoney;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public int getPercentRate() {
        return percentRate;
    }

    public String getActRule() {
        return actRule;
    }

    public List<WithdrawUserListBean> getWithdrawUserList() {
        return withdrawUserList;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    /**
     * A recent withdrawal shown in the flipper.
     */
    public static class WithdrawUserListBean {
        /**
         * All three are display strings, with no parsing here.
         */
        private String mobile;
        private String drawTime;
        private String drawAmount;

        public String getMobile() {
            return mobile;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public String getDrawAmount() {
            return drawAmount;
        }
    }
}
