package com.obdatix.common.component.dialog;

import android.content.Context;

/**
 * A confirm dialog whose texts and listener are set once, on the first call.
 */
public class ConfirmDialog extends CommonNormalDialog {
    private boolean initialised;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void initDataOnce(String title, String content, String negativeText, String positiveText, PositiveButtonListener listener) {
        if (!initialised) {
            initialised = true;
            initData(title, content, negativeText, positiveText, listener);
        }
    }
}
