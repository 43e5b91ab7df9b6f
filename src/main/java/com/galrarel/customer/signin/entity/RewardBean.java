package com.galrarel.customer.signin.entity;

/**
 * Reward granted after a rewarded video was checked by the server.
 */
public class RewardBean {
}
