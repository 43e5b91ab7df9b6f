package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkEntity;

import java.io.Serializable;

/**
 * A page of part-time jobs of the famous-company list.
 */
public class PagePartJobsEntity extends BaseList<WorkEntity> implements Serializable {
}
