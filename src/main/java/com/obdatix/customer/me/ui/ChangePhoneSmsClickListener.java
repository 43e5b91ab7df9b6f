/*
 * A click listener tied to one ChangePhoneActivity at construction that passes the clicked view
 * through to its onSmsClick unchanged.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to ChangePhoneActivity.onSmsClick.
 */
final class ChangePhoneSmsClickListener implements View.OnClickListener {
    private final ChangePhoneActivity target;

    ChangePhoneSmsClickListener(ChangePhoneActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSmsClick(v);
    }
}
