package com.obdatix.customer.me.entity;

/**
 * A log-in's answer: the user, the session token that later requests send, and the phone number.
 */
public class LoginResp {
    public String userId;
    public String token;
    public String mobile;
    public String name;
}
