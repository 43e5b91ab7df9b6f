package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * Promotion areas at the top of the at-home page.
 */
public class AtHomeTitleEntity {
    public List<Promotion> promotions;

    /**
     * One promotion area: its main resources and the smaller ones below them.
     */
    public static class Promotion {
        public List<JumpEntity> resources;
        public List<JumpEntity> subResources;
    }
}
