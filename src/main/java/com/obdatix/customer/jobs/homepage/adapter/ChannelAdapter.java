package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.component.listener.ReComputeListener;

import java.util.List;

/**
 * The channel entries, five a row; with the guide on, the title tells to tap a channel.
 */
public class ChannelAdapter extends HomeSectionAdapter {

    private boolean showGuide;

    public ChannelAdapter(List<JumpEntity> channels, ReComputeListener listener, StatisticsBean statisticsBean, TrackPositionIdEntity track) {
        super(null, channels, 5, track);
        setStatistics(statisticsBean);
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /** Redraws, with new channels when given. */
    public void onRefresh(List<JumpEntity> channels) {
        if (channels != null) {
            setItems(channels);
        }
        title = showGuide ? "点击频道查看更多兼职" : null;
        notifyDataSetChanged();
    }
}
