package com.galrarel.customer.featured.entity;

import com.obdatix.common.entity.WorkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of jobs of the featured page (its pinned jobs).
 */
public class WorkListEntity {
    public List<WorkEntity> results = new ArrayList<>();
}
