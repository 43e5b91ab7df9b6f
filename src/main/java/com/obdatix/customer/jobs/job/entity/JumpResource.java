package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of jump resources.
 */
public class JumpResource implements Serializable {
    public List<JumpEntity> resources;
}
