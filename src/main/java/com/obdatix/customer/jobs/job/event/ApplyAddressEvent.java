package com.obdatix.customer.jobs.job.event;

/**
 * An experience's apply or address changed; needRefresh asks the detail page to reload.
 */
public class ApplyAddressEvent {
    public final boolean needRefresh;

    public ApplyAddressEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
