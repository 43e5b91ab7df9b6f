/*
 * A click listener fixed at construction to one ChangePhoneActivity that passes the clicked view
 * straight through to its onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to ChangePhoneActivity.onSubmitClick.
 */
final class ChangePhoneSubmitClickListener implements View.OnClickListener {
    private final ChangePhoneActivity target;

    ChangePhoneSubmitClickListener(ChangePhoneActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSubmitClick(v);
    }
}
