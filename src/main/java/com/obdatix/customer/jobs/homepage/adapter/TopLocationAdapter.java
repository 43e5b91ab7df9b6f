package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;

/**
 * The at-home tab's top row (two or more entries, up to four a row).
 */
public class TopLocationAdapter extends HomeSectionAdapter {

    public TopLocationAdapter(AtHomeEntity entity) {
        super(null, entity.getTopLocations(), Math.min(4, entity.getTopLocations().size()), new TrackPositionIdEntity(1003L, 1001L));
    }

    public void setData(AtHomeEntity entity) {
        setItems(entity.getTopLocations());
        notifyDataSetChanged();
    }
}
