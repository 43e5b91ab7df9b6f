package com.obdatix.common.util.report;

import android.content.Context;

import com.obdatix.common.util.entity.StatisticsUtil;

/**
 * Reports shares to the tracker: a share with its channel and target mark, and a share of a job.
 */
public class ShareDataAgent {

    private static final ShareDataAgent INSTANCE = new ShareDataAgent();

    public static ShareDataAgent getInstance() {
        return INSTANCE;
    }

    public void sendShareData(Context context, String channel, String target) {
        StatisticsUtil.track(new StatisticsUtil.EventBean("SHARE").put("channel", channel).put("target", target));
    }

    public void detailShareCount(Context context, String partJobId) {
        StatisticsUtil.track(new StatisticsUtil.EventBean("SHARE_COUNT").put("partJobId", partJobId));
    }
}
