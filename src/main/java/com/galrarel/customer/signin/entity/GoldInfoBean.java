package com.galrarel.customer.signin.entity;

/**
 * Gold coin info of a finished task. coinAmount is filled in locally from the task result.
 */
public class GoldInfoBean {
    private int coinAmount;

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    /**
     * Rewarded-video receipt that is sent back to the server for checking.
     */
    public static class Video {
        public long uid;
        public String transId;
        public String sign;
        public String mediaExtra;
    }
}
