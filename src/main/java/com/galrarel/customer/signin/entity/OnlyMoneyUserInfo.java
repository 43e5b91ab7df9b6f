package com.galrarel.customer.signin.entity;

/**
 * Balance shown on the sign-in page: money as display text and coin as a count.
 */
public class OnlyMoneyUserInfo {
    public String money;
    public int coin;
}
