// Stand-in for the JG ad SDK's load statistics reporter: hands each statistic to the ReportManager.
package cn.jiguang.jgssp.report;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.core.request.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class AdStatReporter {

    public static void report(String event, String adType, int count, ADSuyiPlatformPosId platformPosId,
                              String requestId, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("adType", adType);
        params.put("count", count);
        params.put("platformPosId", platformPosId == null ? null : platformPosId.toString());
        params.put("requestId", requestId);
        params.put("extra", extra);
        ReportManager.getInstance().report(ReportType.STAT_REPORT, params, null);
    }
}
