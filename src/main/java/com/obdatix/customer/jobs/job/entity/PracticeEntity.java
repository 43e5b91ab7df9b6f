package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.BaseList;

import java.io.Serializable;

/**
 * A page of a company's internships.
 */
public class PracticeEntity extends BaseList<PracticesMode> implements Serializable {
}
