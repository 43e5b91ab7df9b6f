package com.galrarel.customer.signin.entity;

/**
 * Remote config of the sign-in page, parsed from the config service's JSON.
 */
public class SignInAcmEntity {
}
