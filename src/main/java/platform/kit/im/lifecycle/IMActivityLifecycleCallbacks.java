/*
 * Counts started activities to tell the IM kit whether the app is in the foreground. Each start
 * raises the count and marks the app foreground; each stop lowers it, and the stop that reaches
 * zero marks it background. The other callbacks do nothing.
 */
package platform.kit.im.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import platform.kit.im.IMManager;

/**
 * Tells the IM kit whether the app is in the foreground, by counting started activities.
 */
public class IMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between activities starts the next one before the previous one stops, so the
        // count goes 1, 2, 1 and the app never reads as background.
        startedActivities++;
        IMManager.setForeground(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps a stop with no counted start from making the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0) {
            IMManager.setForeground(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
