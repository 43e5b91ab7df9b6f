// Stand-in for the in-house UI library's ListItemDialog: the same list of choices as its
// SimpleDialog.
package com.obdatix.mobile.qtsui.dialog.list;

import android.app.Activity;

import com.obdatix.mobile.qtsui.dialog.simple.SimpleDialog;

public class ListItemDialog extends SimpleDialog {

    private ListItemDialog(Activity activity) {
        super(activity);
    }

    public static ListItemDialog with(Activity activity) {
        return new ListItemDialog(activity);
    }
}
