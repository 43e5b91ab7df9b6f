/*
 * Passes only the bean's title and resources and the track to the base adapter, with a column
 * count of 2; setData hands a whole new bean to setSection.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;

/**
 * A titled section two a row (novels, activities).
 */
public class TwoGridAdapter extends HomeSectionAdapter {

    public TwoGridAdapter(HomeTitleItemBean bean, StatisticsMapBean statistics, TrackPositionIdEntity track) {
        // bean must not be null: its getters run before the base constructor.
        super(bean.getTitle(), bean.getResources(), 2, track);
    }

    public void setData(HomeTitleItemBean bean) {
        setSection(bean);
    }
}
