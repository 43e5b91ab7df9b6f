// Stand-in for the remote config SDK's manager: answers a page's config (a JSON text) from the
// app settings (AppConfig), where it is kept under its data id.
package ext.acm;

import android.text.TextUtils;

import com.qtshe.mobile.config.AppConfig;

import base.config.ConfigCallback;

public final class AcmManager {

    private AcmManager() {
    }

    /**
     * Reads the config named dataId of the group and hands it to the callback: onSuccess with the
     * text, or onError when there is none; onComplete after either.
     */
    public static void updateConfigs(String dataId, String group, ConfigCallback callback) {
        String config = AppConfig.getValue(dataId, null);
        if (TextUtils.isEmpty(config)) {
            callback.onError();
        } else {
            callback.onSuccess(config);
        }
        callback.onComplete();
    }
}
