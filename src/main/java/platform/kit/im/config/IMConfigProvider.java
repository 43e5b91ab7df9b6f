/*
 * Collects the app's display label and package name under the appName and packageName keys. Each
 * call builds a new mutable map.
 */
package platform.kit.im.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app facts the IM kit is set up with.
 */
public class IMConfigProvider {

    public static final String APP_NAME = "appName";
    public static final String PACKAGE_NAME = "packageName";

    public Map<String, String> getConfigs(Context context) {
        Map<String, String> configs = new HashMap<>();
        configs.put(APP_NAME, String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        configs.put(PACKAGE_NAME, context.getPackageName());
        return configs;
    }
}
