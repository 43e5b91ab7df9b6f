/*
 * Sends reports through the ReportManager singleton. It supports a listener report, a default
 * report with no params or callback, and an error report that wraps one detail string with app
 * version, OS version, network type and time.
 */
package cn.jiguang.jgssp.report;

import android.content.Context;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.core.device.DeviceInfo;
import cn.jiguang.jgssp.core.request.ReportManager;
import cn.jiguang.jgssp.core.request.callback.ReportCallback;
import cn.jiguang.jgssp.core.util.TimeUtil;
import cn.jiguang.jgssp.util.ADJgPackageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUtil {

    public static void reportWithListener(ReportCallback listener) {
        ReportManager.getInstance().report(ReportType.LISTENER_REPORT, null, listener);
    }

    public static void reportDefault() {
        ReportManager.getInstance().report(ReportType.DEFAULT_REPORT, null, null);
    }

    public static void reportError(String detail){
        Context context = ADJgSdk.getInstance().getContext();
        // Without an SDK context the error is dropped, since both the app version and the network
        // type are read from the context.
        if(context == null){
            return;
        }

        // Any exception from building the JSON or sending the report is swallowed here.
        try{

            JSONObject exception = new JSONObject();
            exception.put("sdkVersion","3.6.7.09201");
            exception.put("appVersion", ADJgPackageUtil.getAppVersion(context));
            exception.put("osVersion",DeviceInfo.getInstance().getOsVersion());
            exception.put("network",DeviceInfo.getInstance().getNetworkType(context));
            exception.put("time", TimeUtil.getTime());
            exception.put("detail",detail);

            // The error goes out as a one-element JSON array, serialized to a string under the
            // items key.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(exception);

            Map<String, Object> params = new HashMap<>();
            params.put("items",jsonArray.toString());
            ReportManager.getInstance().report(ReportType.ERROR_REPORT, params, null);
        }catch (Exception e){
        }
    }
}
