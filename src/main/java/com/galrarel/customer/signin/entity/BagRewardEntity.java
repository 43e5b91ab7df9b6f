package com.galrarel.customer.signin.entity;

/**
 * Reward handed out when a red bag is opened.
 */
public class BagRewardEntity {
    private String rewardDesc;

    public String getRewardDesc() {
        return rewardDesc;
    }
}
