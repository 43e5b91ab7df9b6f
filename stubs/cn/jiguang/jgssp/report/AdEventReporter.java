// Stand-in for the JG ad SDK's ad event reporter: hands each event to the ReportManager.
package cn.jiguang.jgssp.report;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.core.request.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    public static void report(String event, String adType, int count, ADSuyiPlatformPosId platformPosId,
                              String posId, String requestId) {
        reportWithExtra(event, adType, count, platformPosId, posId, requestId, null);
    }

    public static void reportWithExtra(String event, String adType, int count, ADSuyiPlatformPosId platformPosId,
                                       String posId, String requestId, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("adType", adType);
        params.put("count", count);
        params.put("platformPosId", platformPosId == null ? null : platformPosId.toString());
        params.put("posId", posId);
        params.put("requestId", requestId);
        params.put("extra", extra);
        ReportManager.getInstance().report(ReportType.EVENT_REPORT, params, null);
    }
}
