/*
 * Fills a single-column section from the home part of an at-home entity, under a fixed track
 * entity.
 */
package com.obdatix.customer.jobs.homepage.adapter.delegate;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;

/**
 * The at-home tab's jobs (the entity's home part), one a row.
 */
public class HomeInfoAdapter extends HomeSectionAdapter {

    public HomeInfoAdapter(AtHomeEntity entity) {
        super(null, null, 1, new TrackPositionIdEntity(1003L, 1003L));
        // The section is filled at once; a null entity passes null to setSection.
        setData(entity);
    }

    public void setData(AtHomeEntity entity) {
        setSection(entity == null ? null : entity.getHome());
    }
}
