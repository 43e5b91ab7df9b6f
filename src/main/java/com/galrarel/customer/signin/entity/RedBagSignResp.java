package com.galrarel.customer.signin.entity;

/**
 * Daily red-bag sign-in result; the sign-in page passes it back when opening the bag.
 */
public class RedBagSignResp {
}
