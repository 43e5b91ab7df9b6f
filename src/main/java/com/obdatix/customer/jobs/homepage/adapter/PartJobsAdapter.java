/*
 * Shows a titled section's resources one per row, with tracking for clicks and exposure.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;

/**
 * The city's part jobs of the interesting tab, one a row.
 */
public class PartJobsAdapter extends HomeSectionAdapter {

    public PartJobsAdapter(HomeTitleItemBean bean, StatisticsMapBean statistics, TrackPositionIdEntity track) {
        // The bean must be non-null here, because its title and resources are read directly.
        super(bean.getTitle(), bean.getResources(), 1, track);
    }

    public void setData(HomeTitleItemBean bean) {
        // Swaps in a new section and rebinds. A null bean empties it.
        setSection(bean);
    }
}
