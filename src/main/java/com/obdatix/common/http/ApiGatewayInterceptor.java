package com.obdatix.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdatix.common.util.UrlConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import platform.report.DailyReporter;

/**
 * Adds the headers that the API gateway reads to each request: the app's version code and name,
 * the install channel, and the Getui device id once DailyReporter holds it.
 */
public class ApiGatewayInterceptor implements Interceptor {

    private final String versionCode;
    private final String versionName;

    public ApiGatewayInterceptor(Context context) {
        String code = "0";
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = String.valueOf(info.versionCode);
            name = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the running package always exists; keep the defaults otherwise
        }
        versionCode = code;
        versionName = name;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder()
                .header("versionCode", versionCode)
                .header("version", versionName)
                .header("channel", UrlConstants.channel);
        ExtraCommonParamEntity extra = DailyReporter.getInstance().getCommonParams();
        if (extra != null && !TextUtils.isEmpty(extra.gtcid)) {
            request.header("gtcid", extra.gtcid);
        }
        return chain.proceed(request.build());
    }
}
