package com.obdatix.customer.jobs.job.manager;

/**
 * Run shortly after the resume popup shows: the loading dialog under it goes.
 */
public class DelayedApplyTask implements Runnable {
    private final BindListenerObserver observer;

    public DelayedApplyTask(BindListenerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        JobApplyManager manager = JobApplyManager.of(observer);
        if (manager != null) {
            manager.applyViewModel.dismissLoading();
        }
    }
}
