package com.obdatix.common.util.entity;

import android.content.Context;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.qtshe.qtracker.TrackerManager;
import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点统计: every event is handed to the in-house tracker. Simple events carry the page code
 * ("P...." for an exposure, "C...." for a click); position events use the three position ids
 * joined, e.g. 1062, 1003, 1001 gives "106210031001".
 */
public class StatisticsUtil {

    public static final String TYPE_EXPOSURE = "exposure";
    public static final String TYPE_CLICK = "click";

    /** One tracked event: the event id plus the values that came with it. */
    public static class EventBean extends QTStatisticsBean {
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBean(String eventId) {
            setEventId(eventId);
        }

        /** Adds a value; a null value is left out. */
        public EventBean put(String key, Object value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    /** The joined position id, e.g. 1062, 1003, 1001 gives "106210031001". */
    public static String positionEventId(long positionFir, long positionSec, long positionThi) {
        return String.valueOf(positionFir) + positionSec + positionThi;
    }

    public static void track(QTStatisticsBean bean) {
        if (bean == null || bean.getEventId() == null || bean.getEventId().length() == 0) {
            return;
        }
        TrackerManager.getInstance().track(bean);
    }

    public static void simpleStatisticsAction(Context context, String eventId) {
        track(new EventBean(eventId));
    }

    public static void simpleStatisticsActionNew(Context context, QTStatisticsBean bean) {
        track(bean);
    }

    public static void simpleStatisticsPartJobIdAction(Context context, String eventId, long partJobId) {
        track(new EventBean(eventId).put("partJobId", partJobId));
    }

    public static void simpleStatisticsTaskIdAction(Context context, String eventId, long taskId) {
        track(new EventBean(eventId).put("taskId", taskId));
    }

    public static void simpleStatisticsInternIdAction(Context context, String eventId, long practiceId) {
        track(new EventBean(eventId).put("practiceId", practiceId));
    }

    public static void simpleStatisticsResourceIdAction(Context context, String eventId, long resourceId) {
        track(new EventBean(eventId).put("resourceId", resourceId));
    }

    /** 任务位置曝光 */
    public static void statisticTaskEventActionP(TrackPositionIdEntity position, long positionThi, long businessId) {
        trackTask(position, positionThi, businessId, TYPE_EXPOSURE);
    }

    /** 任务位置点击 */
    public static void statisticTaskEventActionC(TrackPositionIdEntity position, long positionThi, long businessId) {
        trackTask(position, positionThi, businessId, TYPE_CLICK);
    }

    /** 穿山甲广告位曝光: the ad code id goes with the event as its business id. */
    public static void statisticPangolinEventActionP(TrackPositionIdEntity position, long positionThi, long adCodeId) {
        if (position == null) {
            return;
        }
        track(new EventBean(positionEventId(position.positionFir, position.positionSec, positionThi))
                .put("type", TYPE_EXPOSURE)
                .put("adCodeId", adCodeId));
    }

    private static void trackTask(TrackPositionIdEntity position, long positionThi, long businessId, String type) {
        if (position == null) {
            return;
        }
        track(new EventBean(positionEventId(position.positionFir, position.positionSec, positionThi))
                .put("type", type)
                .put("businessId", businessId));
    }
}
