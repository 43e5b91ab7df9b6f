package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Star ratings of a company.
 */
public class EvaluationStar implements Serializable {
}
