package com.obdatix.customer.jobs.job.entity;

/**
 * Info block of the at-home job page.
 */
public class AtHomeInfoResp {
}
