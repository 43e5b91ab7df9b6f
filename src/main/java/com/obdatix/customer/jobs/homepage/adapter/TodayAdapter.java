/*
 * Shows a titled section's resources one per row, with tracking for clicks and exposure.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;

/**
 * Today's picks, one a row.
 */
public class TodayAdapter extends HomeSectionAdapter {

    public TodayAdapter(HomeTitleItemBean bean, TrackPositionIdEntity track) {
        // The bean must be non-null, because its title and resources are read directly.
        super(bean.getTitle(), bean.getResources(), 1, track);
    }

    /**
     * Only the first bean is stored, in the base class's statistics field.
     */
    public void setStatisticsBean(StatisticsBean statistics, StatisticsBean moreStatistics) {
        setStatistics(statistics);
    }
}
