package base.startup.core.init;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An ordered list of InitTasks. initOnApplicationCreate rebuilds the list through addTasks and
 * hands the tasks, in the order added, to the executor.
 */
public abstract class InitTaskGroup {

    private static final String LOG_TAG = "InitTaskGroup";

    private final Executor executor;
    private final boolean debug;
    private final List<InitTask> tasks = new ArrayList<>();

    /**
     * @param debug when true, each task's start and duration are logged
     */
    protected InitTaskGroup(Executor executor, boolean debug) {
        this.executor = executor;
        this.debug = debug;
    }

    public abstract void addTasks(Application application);

    protected final void add(InitTask task) {
        tasks.add(task);
    }

    /** Called right before a task runs, on the executor's thread. */
    public void onTaskStart(InitTask task) {
    }

    /** Called right after a task has run, on the executor's thread. */
    public void onTaskEnd(InitTask task) {
    }

    public void initOnApplicationCreate(final Application application, final boolean agreedPrivacy) {
        tasks.clear();
        addTasks(application);
        for (final InitTask task : new ArrayList<>(tasks)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runTask(task, application, agreedPrivacy);
                }
            });
        }
    }

    private void runTask(InitTask task, Application application, boolean agreedPrivacy) {
        if (task.needPermission() && !agreedPrivacy) {
            if (debug) {
                Log.d(LOG_TAG, this + ": " + task.tag() + " waits for privacy consent");
            }
            return;
        }
        long start = SystemClock.elapsedRealtime();
        onTaskStart(task);
        task.onAppCreate(application);
        task.initTask(application);
        onTaskEnd(task);
        if (debug) {
            Log.d(LOG_TAG, this + ": " + task.tag() + " (process " + task.process() + ") took "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
