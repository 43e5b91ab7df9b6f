/*
 * Holds the label given to the task and publishes it through the static getLabel only after
 * privacy consent.
 */
package app.init.task;

import android.app.Application;

import com.obdatix.common.util.SPUtil;

import base.startup.core.init.InitTask;

/**
 * After privacy consent, publishes the app label that reports carry (app name + "_android").
 */
public class LabelSdkInit extends InitTask {

    private static volatile String label = "";

    /**
     * The label handed over at construction; initTask publishes it.
     */
    private final String appLabel;

    public LabelSdkInit(String appLabel) {
        this.appLabel = appLabel;
    }

    @Override
    public void initTask(Application application) {
        checkPrivacyAndInit(application, appLabel);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "LabelSdkInit";
    }

    /**
     * Each call made with consent overwrites the published label. Without consent the label stays
     * as it was, "" at first.
     */
    public static void checkPrivacyAndInit(Application application, String appLabel) {
        if (SPUtil.getPrivacy(application)) {
            label = appLabel;
        }
    }

    /** The label, or "" before consent. */
    public static String getLabel() {
        return label;
    }
}
