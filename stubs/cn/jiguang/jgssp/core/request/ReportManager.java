// Stand-in for the JG ad SDK's report sender. No network: each report is kept in memory (newest
// MAX_REPORTS) and logged, and the callback is told at once, with no url.
package cn.jiguang.jgssp.core.request;

import cn.jiguang.jgssp.core.request.callback.ReportCallback;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {
    public static final int MAX_REPORTS = 100;

    private static final ReportManager INSTANCE = new ReportManager();

    private final List<Map<String, Object>> reports = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String type, Map<String, Object> params, ReportCallback callback) {
        Map<String, Object> report = new HashMap<>();
        if (params != null) {
            report.putAll(params);
        }
        report.put("type", type);
        reports.add(report);
        if (reports.size() > MAX_REPORTS) {
            reports.remove(0);
        }
        ADJgLogUtil.ti("ADJgReport", report.toString());
        if (callback != null) {
            callback.onReportResult(type, null);
        }
    }

    public synchronized List<Map<String, Object>> getReports() {
        return new ArrayList<>(reports);
    }
}
