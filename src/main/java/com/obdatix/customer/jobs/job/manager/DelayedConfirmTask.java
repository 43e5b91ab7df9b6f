package com.obdatix.customer.jobs.job.manager;

/**
 * Run shortly after the confirm dialog shows: the loading dialog under it goes.
 */
public class DelayedConfirmTask implements Runnable {
    private final BindListenerObserver observer;

    public DelayedConfirmTask(BindListenerObserver observer) {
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
