// Stand-in for the JG ad SDK's report callback: told the outcome of each report.
package cn.jiguang.jgssp.core.request.callback;

public abstract class ReportCallback {

    public abstract void onReportResult(String type, String url);
}
