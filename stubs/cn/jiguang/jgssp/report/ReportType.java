// Stand-in for the JG ad SDK's report types.
package cn.jiguang.jgssp.report;

public class ReportType {
    public static final String DEFAULT_REPORT = "default";
    public static final String LISTENER_REPORT = "listener";
    public static final String ERROR_REPORT = "error";
    public static final String EVENT_REPORT = "event";
    public static final String STAT_REPORT = "stat";
}
