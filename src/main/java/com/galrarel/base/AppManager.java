/*
 * Holds one app-wide stack of open activities. removeActivity drops the given activity, and
 * removing one that is not on the stack changes nothing.
 */
package com.galrarel.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens, newest last.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
