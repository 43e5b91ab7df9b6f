/*
 * Passes the bean's title and resources and the track to the base adapter with a column count of
 * 2. setHandler forwards the handler to the base's setReComputeHanlder, and setData hands a new
 * bean to setSection.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.os.Handler;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;

/**
 * A titled section two a row (travel).
 */
public class TwoGridMapAdapter extends HomeSectionAdapter {

    public TwoGridMapAdapter(HomeTitleItemBean bean, StatisticsMapBean statistics, StatisticsMapBean moreStatistics, TrackPositionIdEntity track) {
        super(bean.getTitle(), bean.getResources(), 2, track);
    }

    public void setHandler(Handler handler) {
        setReComputeHanlder(handler);
    }

    public void setData(HomeTitleItemBean bean) {
        setSection(bean);
    }
}
