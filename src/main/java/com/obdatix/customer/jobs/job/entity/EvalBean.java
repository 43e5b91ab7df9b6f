package com.obdatix.customer.jobs.job.entity;

/**
 * One evaluation of a company.
 */
public class EvalBean {
}
