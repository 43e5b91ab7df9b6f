/*
 * Startup task that sets up the shared HttpManager. It builds one client with a remotely
 * configurable base URL, three interceptors and a response cache, then registers named extra base
 * URLs. Hosts come from RemoteConfig keys, with UrlConstants values as defaults. The stored
 * privacy consent is passed to HttpManager.init.
 */
package app.init.task;

import android.app.Application;

import com.obdatix.common.http.ApiGatewayInterceptor;
import com.obdatix.common.http.CommonLoginInterceptor;

import app.init.PrivacyUtil;
import base.common.network.RequestInterceptor;
import com.obdatix.common.util.UrlConstants;
import base.http.HttpManager;
import base.startup.core.init.InitTask;
import platform.kit.config.RemoteConfig;

public class DiscipleHttpInit extends InitTask {

    @Override
    public void initTask(Application application) {
        initHttpClient(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    private void initHttpClient(Application app) {
        // Interceptors are added in this order: login, common request, API gateway. The cache size
        // is 20 * 1024 * 1024 = 20971520, and cache invalidation is 60 * 60 * 24 = 86400 seconds,
        // one day.
        HttpManager.init(app, new HttpManager.Builder()
                .baseUrl(RemoteConfig.getValue("UserHost", UrlConstants.baseUrl))
                .timeout(30)
                .isDebug(false)
                .addInterceptor(new CommonLoginInterceptor(app))
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ApiGatewayInterceptor(app))
                .cacheSize(20 * 1024 * 1024)
                .cacheInvalidSec(60 * 60 * 24)
                .setNetCrashhCallback(new HttpManager.NetCrashCallback() {
                    // Network-crash throwables reach this callback, which does nothing with them.
                    @Override
                    public void onNetCrashhCallback(Throwable throwable) {

                    }
                }), PrivacyUtil.hasAgreePrivacy(app));
        // Named base URLs are added after init, on the instance from HttpManager.getInstance().
        // api and QTRACKER_HOST_URL both use the ApiHost key with the same default. upload and
        // promotion take UrlConstants values with no remote override.
        HttpManager.getInstance().addBaseUrl("PERSONAL", UrlConstants.personalUrl);
        HttpManager.getInstance().addBaseUrl("api", RemoteConfig.getValue("ApiHost", UrlConstants.baseUrl));
        HttpManager.getInstance().addBaseUrl("upload", UrlConstants.baseUrl);
        HttpManager.getInstance().addBaseUrl("auth", RemoteConfig.getValue("AuthCredit", UrlConstants.authCreditUrl));
        HttpManager.getInstance().addBaseUrl("qtBao", RemoteConfig.getValue("QTBao", UrlConstants.qtBaoUrl));
        HttpManager.getInstance().addBaseUrl("statistic", RemoteConfig.getValue("Statistics", UrlConstants.statisticsUrl));
        HttpManager.getInstance().addBaseUrl("promotion", UrlConstants.promotionUrl);
        HttpManager.getInstance().addBaseUrl("QTRACKER_HOST_URL", RemoteConfig.getValue("ApiHost", UrlConstants.baseUrl));
    }

    @Override
    public int process() {
        return 2;
    }

    @Override
    public String tag() {
        return "DiscipleHttpInit";
    }
}
