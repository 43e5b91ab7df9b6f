/*
 * Wraps a plain Dialog holding a text field and a confirm button, shown at the bottom of the given
 * Activity. Each call to show builds a new dialog prefilled with the given text. Confirming closes
 * the dialog and passes the trimmed input to the callback, which is read at click time.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A bottom dialog to type the place; confirming hands the text to the callback.
 */
public class LocationBottomDialog {

    public interface DialogCallBack {
        void onLocation(String location);
    }

    private final Activity activity;
    private DialogCallBack callBack;
    private Dialog dialog;

    public LocationBottomDialog(Activity activity) {
        this.activity = activity;
    }

    public void setDialogCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean isShowing() {
        // Reflects only the dialog most recently built by show, and is false before the first
        // call.
        return dialog != null && dialog.isShowing();
    }

    public void show(String location) {
        dialog = new Dialog(activity);
        // Has to come before setContentView, because a window feature cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        EditText input = new EditText(activity);
        input.setHint("请输入地点");
        // Prefills the field with the current place; the text is trimmed only on confirm.
        input.setText(location);
        content.addView(input);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The dialog is closed first, so it is already gone when the callback receives the
            // text.
            dialog.dismiss();
            if (callBack != null) {
                callBack.onLocation(input.getText().toString().trim());
            }
        });
        content.addView(confirm);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
