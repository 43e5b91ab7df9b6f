package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseList;
import com.obdatix.customer.jobs.job.entity.PracticesMode;

import java.io.Serializable;

/**
 * A page of internships of the famous-company list.
 */
public class PagePracticesEntity extends BaseList<PracticesMode> implements Serializable {
}
