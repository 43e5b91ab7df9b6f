package com.obdatix.customer.jobs.job.entity;

/**
 * A volunteer diary in the list of a volunteer job.
 */
public class DiaryItemResp {
}
