/*
 * A click listener bound at construction to one UserResumeBaseActivity that passes each clicked
 * view to its onDayPopConfirm.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Confirms the date picked for the birthday.
 */
final class DayPopConfirmListener implements View.OnClickListener {

    private final UserResumeBaseActivity activity;

    DayPopConfirmListener(UserResumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDayPopConfirm(v);
    }
}
