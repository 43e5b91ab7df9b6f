package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Result of a sign-up that still has to be paid.
 */
public class ApplyResponseEntity implements Serializable {
}
