package com.obdatix.customer.jobs.job.entity;

/**
 * A page of jobs of the at-home job page.
 */
public class WorkListEntity {
}
