package com.obdatix.customer.jobs.job.manager;

/**
 * Run shortly after the confirm dialog shows: the loading dialog under it goes, as after the
 * resume popup.
 */
public class DelayedConfirmTask extends DelayedApplyTask {

    public DelayedConfirmTask(BindListenerObserver observer) {
        super(observer);
    }
}
