package app.base.common.trace.event;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.util.entity.StatisticsUtil;

/**
 * 曝光/点击埋点 for a TraceData: the event id is its three position ids joined, and the business
 * and remarks go with it. Callers use both TraceUtil.traceClickEvent(...) and
 * TraceUtil.instance.traceClickEvent(...).
 */
public class TraceUtil {

    public static final TraceUtil instance = new TraceUtil();

    private TraceUtil() {
    }

    public static void traceExposureEvent(TraceData traceData) {
        trace(traceData, StatisticsUtil.TYPE_EXPOSURE);
    }

    public static void traceClickEvent(TraceData traceData) {
        trace(traceData, StatisticsUtil.TYPE_CLICK);
    }

    private static void trace(TraceData traceData, String type) {
        if (traceData == null) {
            return;
        }
        StatisticsUtil.track(new StatisticsUtil.EventBean(StatisticsUtil.positionEventId(
                traceData.getPositionFir(), traceData.getPositionSec(), traceData.getPositionThi()))
                .put("type", type)
                .put("businessId", traceData.businessId)
                .put("businessType", traceData.businessType)
                .put("remark", traceData.remark)
                .put("qtsRemark", traceData.getQtsRemark()));
    }
}
