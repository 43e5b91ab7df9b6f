package com.obdatix.customer.jobs.job.entity;

/**
 * Confirmation popup shown before signing up for jobs of one template.
 */
public class ConfirmPopInfo {
}
