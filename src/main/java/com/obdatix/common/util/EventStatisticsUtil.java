package com.obdatix.common.util;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.entity.StatisticsUtil;

/**
 * 新版位置埋点: the event id is the three position ids joined (see StatisticsUtil), the action type
 * is 1 for an exposure and 2 for a click.
 */
public class EventStatisticsUtil {

    public static final int ACTION_EXPOSURE = 1;
    public static final int ACTION_CLICK = 2;

    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int actionType) {
        statisticNewEventAction(businessId, businessType, eventId, actionType, null);
    }

    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int actionType, String remark) {
        StatisticsUtil.track(new StatisticsUtil.EventBean(eventId)
                .put("type", actionType == ACTION_CLICK ? StatisticsUtil.TYPE_CLICK : StatisticsUtil.TYPE_EXPOSURE)
                .put("businessId", businessId)
                .put("businessType", businessType)
                .put("remark", remark == null || remark.length() == 0 ? null : remark));
    }

    /** 曝光 of a resource slot; the jump gives the business. */
    public static void statisticNewEventActionP(TrackPositionIdEntity position, long positionThi, JumpEntity jumpEntity) {
        trackPosition(position, positionThi, jumpEntity, ACTION_EXPOSURE);
    }

    /** 点击 of a resource slot; the jump gives the business. */
    public static void statisticNewEventActionC(TrackPositionIdEntity position, long positionThi, JumpEntity jumpEntity) {
        trackPosition(position, positionThi, jumpEntity, ACTION_CLICK);
    }

    /** 点击 of a spot that stands for no business. */
    public static void statisticEventActionC(TrackPositionIdEntity position, long positionThi) {
        trackPosition(position, positionThi, null, ACTION_CLICK);
    }

    private static void trackPosition(TrackPositionIdEntity position, long positionThi, JumpEntity jumpEntity, int actionType) {
        if (position == null) {
            return;
        }
        String eventId = StatisticsUtil.positionEventId(position.positionFir, position.positionSec, positionThi);
        if (jumpEntity == null) {
            statisticNewEventAction(0L, 0, eventId, actionType, null);
        } else {
            statisticNewEventAction(jumpEntity.businessId, jumpEntity.businessType, eventId, actionType, jumpEntity.qtsRemark);
        }
    }
}
