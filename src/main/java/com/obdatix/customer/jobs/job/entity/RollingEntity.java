package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * Entries of the rolling banner.
 */
public class RollingEntity {
    public List<JumpEntity> results;
}
