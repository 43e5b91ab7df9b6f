package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkEntity;

import java.util.List;

/**
 * Further jobs offered together with a job in the sign-up dialog.
 */
public class PartJobRecommend {
    public List<WorkEntity> partJobRecommendList;
}
