/*
 * Builds a dialog view in code: a vertical column of title, message and a row of two buttons.
 * initData fills the texts, hiding empty ones, and stores the listener that both the positive
 * button and show consult; with no listener the positive button only closes the dialog.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message, a negative button that closes it and a positive button that
 * calls its listener.
 */
public class CommonNormalDialog extends Dialog {

    public interface PositiveButtonListener {
        void onPositiveBtnClick(CommonNormalDialog dialog);

        void onPositiveBtnShow(CommonNormalDialog dialog);
    }

    /**
     * Protected and final: subclasses can restyle these views but not replace them.
     */
    protected final TextView titleText;
    protected final TextView contentText;
    protected final Button negativeButton;
    protected final Button positiveButton;
    private PositiveButtonListener listener;

    public CommonNormalDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding turned into pixels, e.g. 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        contentText = new TextView(context);
        content.addView(titleText);
        content.addView(contentText);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        content.addView(buttons);
        setContentView(content);
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                // With a listener the dialog stays open; closing it is up to onPositiveBtnClick.
                listener.onPositiveBtnClick(this);
            } else {
                dismiss();
            }
        });
    }

    /** Sets the texts (empty ones are hidden) and the positive button's listener. */
    public void initData(String title, String content, String negativeText, String positiveText, PositiveButtonListener listener) {
        setText(titleText, title);
        setText(contentText, content);
        setText(negativeButton, negativeText);
        setText(positiveButton, positiveText);
        // A later call replaces the listener, and passing null goes back to plain dismissal.
        this.listener = listener;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either one hides its view, buttons
        // included.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            // Called after super.show so the listener sees the dialog already showing; it runs on
            // every show, not only the first.
            listener.onPositiveBtnShow(this);
        }
    }
}
