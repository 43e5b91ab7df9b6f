// Stand-in for the in-house UI library's SimpleDialog: a list of choices; tapping one closes the
// dialog and runs the click listener given for it (choices without one only close it).
package com.obdatix.mobile.qtsui.dialog.simple;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDialog {

    protected final Activity activity;
    private String[] texts = new String[0];
    private View.OnClickListener[] clicks = new View.OnClickListener[0];

    protected SimpleDialog(Activity activity) {
        this.activity = activity;
    }

    public static SimpleDialog with(Activity activity) {
        return new SimpleDialog(activity);
    }

    public SimpleDialog withItemTexts(String... texts) {
        this.texts = texts;
        return this;
    }

    public SimpleDialog withItemClicks(View.OnClickListener... clicks) {
        this.clicks = clicks;
        return this;
    }

    public Dialog show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < texts.length; i++) {
            TextView item = new TextView(activity);
            item.setText(texts[i]);
            item.setTextSize(16);
            item.setTextColor(0xFF3C3C3C);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            View.OnClickListener click = i < clicks.length ? clicks[i] : null;
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (click != null) {
                    click.onClick(v);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
