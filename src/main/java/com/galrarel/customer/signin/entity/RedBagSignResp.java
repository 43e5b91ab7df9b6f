package com.galrarel.customer.signin.entity;

/**
 * Daily red-bag sign-in result; the sign-in page passes it back when opening the bag. signToday
 * and bagOpened tell whether today's sign-in and red bag are done; signCoin is what a sign-in
 * pays, bagReward what a red bag holds.
 */
public class RedBagSignResp {
    private boolean signToday;
    private int signDays;
    private int signCoin;
    private boolean bagOpened;
    private String bagReward;

    public boolean isSignToday() {
        return signToday;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getSignCoin() {
        return signCoin;
    }

    public boolean isBagOpened() {
        return bagOpened;
    }

    public String getBagReward() {
        return bagReward;
    }
}
