package com.galrarel.customer.signin.entity;

/**
 * Task list module (1065) of the sign-in page.
 */
public class SignInTaskBean {
}
