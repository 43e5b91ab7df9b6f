package com.obdatix.common.entity;

/**
 * Whether the user may sign up for a job now (match), and whether a resume is still wanted.
 */
public class ApplyVerifyEntity {
    public Boolean match;
    public Boolean needResume;
    public String message;
}
