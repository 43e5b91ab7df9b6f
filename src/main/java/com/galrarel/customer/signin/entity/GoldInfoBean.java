package com.galrarel.customer.signin.entity;

import com.obdatix.ad.gromore.entity.AdConfigEntity;

/**
 * Gold coin info of a finished task. coinAmount is filled in locally from the task result.
 */
public class GoldInfoBean {
    private int coinAmount;
    private AdConfigEntity adConfigVO;
    private Video video;

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    /** The ad config of the task's reward video. */
    public AdConfigEntity getAdConfigVO() {
        return adConfigVO;
    }

    public Video getVideo() {
        return video;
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
