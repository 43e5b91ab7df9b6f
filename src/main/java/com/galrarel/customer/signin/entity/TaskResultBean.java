package com.galrarel.customer.signin.entity;

/**
 * Result of finishing a task: the apply id used to fetch the gold info and the coins earned.
 */
public class TaskResultBean {
    private int applyId;
    private int coinAmount;

    public int getApplyId() {
        return applyId;
    }

    public int getCoinAmount() {
        return coinAmount;
    }
}
