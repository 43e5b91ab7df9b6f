package com.obdatix.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds a dialog around a custom view: create() makes it, show() shows it sized to the set share
 * of the screen width and hands the dialog back.
 */
public class MyDailogBuilder {

    private final Context context;
    private View customView;
    private float widthRatio;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public MyDailogBuilder(Context context) {
        this.context = context;
    }

    public MyDailogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    /** Width as a share of the screen width, e.g. 0.83f; 0 leaves the dialog's own width. */
    public MyDailogBuilder setWidth(float ratio) {
        this.widthRatio = ratio;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDailogBuilder create() {
        dialog = new AlertDialog.Builder(context)
                .setView(customView)
                .setCancelable(cancelable)
                .create();
        return this;
    }

    public AlertDialog show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null && widthRatio > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout((int) (metrics.widthPixels * widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
