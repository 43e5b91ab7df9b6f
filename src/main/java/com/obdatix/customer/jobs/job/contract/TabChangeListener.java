package com.obdatix.customer.jobs.job.contract;

/**
 * A top-level page with inner tabs, which the main screen tells which tab to show.
 */
public interface TabChangeListener {
    void onTabChange(int tabIndex);
}
