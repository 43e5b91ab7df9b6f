/*
 * Stores the device's ANDROID_ID in DeviceInit.androidId, but only once SPUtil reports privacy
 * consent.
 */
package app.init.secondary;

import android.app.Application;
import android.provider.Settings;

import com.obdatix.common.util.SPUtil;

import base.module.device.DeviceInit;
import base.startup.core.init.InitTask;

/**
 * Reads the device identifier that may be read only after privacy consent (ANDROID_ID) into
 * DeviceInit.
 */
public class SecondaryPrivacyInit extends InitTask {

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
        return "SecondaryPrivacyInit";
    }

    /**
     * Each call with consent reads the id again and overwrites the stored value. Without consent,
     * DeviceInit.androidId keeps whatever it held before.
     */
    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The platform may return null here; it is stored as "", so after consent readers
            // always get a non-null string.
            DeviceInit.androidId = androidId != null ? androidId : "";
        }
    }
}
