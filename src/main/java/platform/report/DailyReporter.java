package platform.report;

import com.obdatix.common.http.ExtraCommonParamEntity;
import com.qtshe.qtracker.TrackerManager;

/**
 * The daily report: keeps the extra common parameters that go with the tracker's uploads and
 * runs the tracker's once-a-day upload.
 */
public final class DailyReporter {

    private static final DailyReporter INSTANCE = new DailyReporter();

    private volatile ExtraCommonParamEntity commonParams;

    private DailyReporter() {
    }

    public static DailyReporter getInstance() {
        return INSTANCE;
    }

    public void postDataEveryDay(ExtraCommonParamEntity extraCommonParams) {
        commonParams = extraCommonParams;
        TrackerManager.getInstance().postDataEveryDay();
    }

    public ExtraCommonParamEntity getCommonParams() {
        return commonParams;
    }
}
