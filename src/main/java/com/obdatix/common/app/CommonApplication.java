/*
 * Application entry point that, only in the app's main process, loads version control through
 * AppConfig and then configures the shared DiscipleHttp client and its named base URLs. Other
 * processes of the same app skip both steps, so code running there gets no client setup from here.
 */
package com.obdatix.common.app;

import android.app.Application;

import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.util.ProcessUtils;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.qtshe.mobile.config.AppConfig;

public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            initVersionControl();
            initSdks();
        }
    }

    /**
     * 初始化网络请求库
     */
    private void initSdks() {
        // The default host comes from AppConfig under UserHost with a fixed fallback; the cache is
        // 20 MiB and entries expire after 86400 seconds, one day.
        DiscipleHttp.init(this, new DiscipleHttp.Builder()
                .baseUrl(AppConfig.getValue("UserHost", UrlConstants.defaultHost))
                .timeout(30L)
                .isDebug(!"PRODUCE".equals("PRODUCE"))
                .addInterceptor(new CommonLoginInterceptor(this))
                .cacheSize(20L * 1024 * 1024)
                .cacheInvalidSec(24 * 60 * 60));
        DiscipleHttp.getInstance().addBaseUrl("api", AppConfig.getValue("ApiHost", UrlConstants.defaultHost));
        DiscipleHttp.getInstance().addBaseUrl("auth", AppConfig.getValue("AuthCredit", UrlConstants.authUrl));
        DiscipleHttp.getInstance().addBaseUrl("qtBao", AppConfig.getValue("QTBao", UrlConstants.qtBaoUrl));
        DiscipleHttp.getInstance().addBaseUrl("statistic", AppConfig.getValue("Statistics", UrlConstants.statisticsUrl));
        // promotion is the only key registered straight from a constant, with no AppConfig
        // override.
        DiscipleHttp.getInstance().addBaseUrl("promotion", UrlConstants.promotionUrl);
        DiscipleHttp.getInstance().addBaseUrl("QTRACKER_HOST_URL", AppConfig.getValue("ApiHost", UrlConstants.defaultHost));
    }


    public boolean isMainProcess() {
        return getPackageName().equals(ProcessUtils.getProcessName(this));
    }

    private void initVersionControl() {
        AppConfig.getVersionControl(this);
    }


}
