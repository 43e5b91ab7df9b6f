package com.galrarel.customer.signin.entity;

/**
 * Reward granted after a rewarded video was checked by the server.
 */
public class RewardBean {
    private int coin;
    private String rewardDesc;

    public int getCoin() {
        return coin;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}
