package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkEntity;

import java.io.Serializable;

/**
 * A page of a company's part-time jobs.
 */
public class CompanyWorkListEntity extends BaseList<WorkEntity> implements Serializable {
}
