/*
 * A click listener fixed at construction to one LoginCodeActivity that passes each clicked view to
 * its onSendCodeClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to LoginCodeActivity.onSendCodeClick.
 */
final class GetCodeClickListener implements View.OnClickListener {
    private final LoginCodeActivity target;

    GetCodeClickListener(LoginCodeActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSendCodeClick(v);
    }
}
