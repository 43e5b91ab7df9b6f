/*
 * A report callback whose result handler does nothing.
 */
package cn.jiguang.jgssp.report;

import cn.jiguang.jgssp.core.request.callback.ReportCallback;

/**
 * 空白的上报回调
 */
public class EmptyReportListener extends ReportCallback {

    @Override
    public void onReportResult(String type, String url) {

    }
}
