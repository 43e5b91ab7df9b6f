/*
 * Shows a titled section's resources in two columns, with tracking and a statistics bean.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;

/**
 * The quality picks, two a row.
 */
public class QualityAdapter extends HomeSectionAdapter {

    public QualityAdapter(HomeTitleItemBean bean, StatisticsBean statistics, TrackPositionIdEntity track) {
        // The bean must be non-null, because its title and resources are read directly.
        super(bean.getTitle(), bean.getResources(), 2, track);
        setStatistics(statistics);
    }
}
