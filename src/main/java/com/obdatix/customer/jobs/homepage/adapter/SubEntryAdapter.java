package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The entries under a part (style 0: local, style 1: at home), four a row.
 */
public class SubEntryAdapter extends HomeSectionAdapter {

    public SubEntryAdapter(List<JumpEntity> items, TrackPositionIdEntity track, int style) {
        super(null, items, 4, track);
    }
}
