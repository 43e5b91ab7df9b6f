/*
 * Shows the first four resources of a titled section in two columns, giving at most a 2x2 grid.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;

/**
 * Four entries of a titled section in a 2x2 grid (interest, volunteer, experience).
 */
public class FourGridAdapter extends HomeSectionAdapter {

    public static final int STYLE_INTEREST = 0;
    public static final int STYLE_VOLUNTEER = 1;

    public FourGridAdapter(HomeTitleItemBean bean, int style, TrackPositionIdEntity track) {
        super(bean.getTitle(), bean.getResources(), 2, track);
    }

    public FourGridAdapter(HomeTitleItemBean bean, int style, StatisticsBean statistics, StatisticsBean moreStatistics, TrackPositionIdEntity track) {
        // Delegates to the base constructor, then adds the statistics bean.
        this(bean, style, track);
        setStatistics(statistics);
    }

    public FourGridAdapter(HomeTitleItemBean bean, StatisticsBean statistics, StatisticsBean moreStatistics, TrackPositionIdEntity track) {
        this(bean, STYLE_INTEREST, statistics, moreStatistics, track);
    }

    public void setData(HomeTitleItemBean bean) {
        // setSection replaces both title and entries and notifies. A null bean empties the
        // section.
        setSection(bean);
    }

    @Override
    protected int count() {
        // Example: 6 resources give 4 tiles in 2 rows, and 3 resources give 3 tiles with one
        // filler in the second row.
        return Math.min(4, items.size());
    }
}
