package app.init.task;

import android.app.Application;
import android.webkit.WebSettings;

import com.obdatix.common.util.SPUtil;

import base.startup.core.init.InitTask;

/**
 * After privacy consent, reads the WebView's default user agent once (a slow call) and keeps it
 * for the app's web pages and requests.
 */
public class DeferredSdkInit extends InitTask {

    private static volatile String defaultUserAgent;

    @Override
    public void initTask(Application application) {
        checkPrivacyAndInit(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "DeferredSdkInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application) && defaultUserAgent == null) {
            defaultUserAgent = WebSettings.getDefaultUserAgent(application);
        }
    }

    /** The WebView's default user agent, or null before consent. */
    public static String defaultUserAgent() {
        return defaultUserAgent;
    }
}
