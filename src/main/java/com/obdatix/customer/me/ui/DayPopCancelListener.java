/*
 * A click listener fixed at construction to one UserResumeBaseActivity that passes the clicked
 * view to its onDayPopCancel.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Closes the birthday picker.
 */
final class DayPopCancelListener implements View.OnClickListener {

    private final UserResumeBaseActivity activity;

    DayPopCancelListener(UserResumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDayPopCancel(v);
    }
}
