/*
 * A click listener fixed at construction to one ChangPwdWithSmsFragment that passes each clicked
 * view straight through to its onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to ChangPwdWithSmsFragment.onSubmitClick.
 */
final class ChangePwdSmsSubmitClickListener implements View.OnClickListener {
    private final ChangPwdWithSmsFragment target;

    ChangePwdSmsSubmitClickListener(ChangPwdWithSmsFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSubmitClick(v);
    }
}
