package base.startup.core.init;

import android.app.Application;

/**
 * One start-up step. A group calls onAppCreate and then initTask on the group's executor; a task
 * whose needPermission() is true is skipped while the user has not agreed to the privacy policy
 * (such work runs later from the consent path, e.g. PrivacyUtil).
 */
public abstract class InitTask {

    /** process() value of a task meant for the app's main process. */
    public static final int PROCESS_MAIN = 1;

    /**
     * 1 when the running application is the main app (QtsUserApplication sets it before start-up);
     * 0 for any other host of these tasks.
     */
    public static int isMainApp = 0;

    /**
     * Work that belongs to Application.onCreate itself; runs before initTask.
     */
    public void onAppCreate(Application application) {
    }

    /**
     * The task's set-up; runs after onAppCreate.
     */
    public void initTask(Application application) {
    }

    /**
     * True when the task may run only after privacy consent.
     */
    public abstract boolean needPermission();

    /**
     * The process the task was written for (PROCESS_MAIN by default). The groups are started in
     * the main process only, so they run every task they hold; the value shows in the debug log.
     */
    public int process() {
        return PROCESS_MAIN;
    }

    public abstract String tag();
}
