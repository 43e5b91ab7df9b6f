package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.job.entity.RollingEntity;

/**
 * The rolling bar: its entries, one a row.
 */
public class RollingAdapter extends HomeSectionAdapter {

    public RollingAdapter(RollingEntity rolling, TrackPositionIdEntity track) {
        super(null, rolling.results, 1, track);
    }
}
