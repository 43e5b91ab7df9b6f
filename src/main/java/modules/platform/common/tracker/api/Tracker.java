package modules.platform.common.tracker.api;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.entity.StatisticsUtil;

/**
 * The platform's tracking entry: TrackerApi reports the exposure or click of a tracked spot
 * (page and area ids, then the spot's third id) to the in-house tracker.
 */
public final class Tracker {

    private Tracker() {
    }

    public static final class TrackerApi {

        private TrackerApi() {
        }

        public static void traceExposureEvent(TrackPositionIdEntity position, long positionThi) {
            StatisticsUtil.statisticTaskEventActionP(position, positionThi, 0L);
        }

        public static void traceClickEvent(TrackPositionIdEntity position, long positionThi) {
            StatisticsUtil.statisticTaskEventActionC(position, positionThi, 0L);
        }
    }
}
