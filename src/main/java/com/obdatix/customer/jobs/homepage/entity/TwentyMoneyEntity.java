/*
 * Holds one list of jump entities, read through its getter, which may return null.
 */
package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * Resources of the "earn twenty" page.
 */
public class TwentyMoneyEntity {
    private List<JumpEntity> recourceLocations;

    public List<JumpEntity> getRecourceLocations() {
        return recourceLocations;
    }
}
