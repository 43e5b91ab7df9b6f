/*
 * Untitled dialog pinned to the bottom edge at full width. It holds one text row per string passed
 * to setDateSet, plus a cancel control that only dismisses. Tapping a row dismisses the dialog
 * first, then passes that row's text to the listener. The listener is read at tap time, so it may
 * be set before or after the rows.
 */
package com.obdatix.common.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * A list of choices at the bottom of the screen; picking one hands its text to the listener.
 */
public class CommonBottomDialog extends Dialog {

    public interface BottomListener {
        void onComplete(String position);
    }

    private final LinearLayout itemsLayout;
    private BottomListener listener;

    public CommonBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
        setContentView(root);
        itemsLayout = root.findViewById(R.id.ll_bottom_items);
        root.findViewById(R.id.tv_bottom_cancel).setOnClickListener(v -> dismiss());
        // Window gravity and size are applied after setContentView; a null window leaves the
        // dialog at its default placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDateSet(String[] items) {
        // Old rows are cleared first, so each call replaces the whole list; the array itself must
        // not be null.
        itemsLayout.removeAllViews();
        for (String item : items) {
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_dialog_item, itemsLayout, false);
            itemView.setText(item);
            itemView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onComplete(item);
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    public void setBottomListener(BottomListener listener) {
        this.listener = listener;
    }
}
