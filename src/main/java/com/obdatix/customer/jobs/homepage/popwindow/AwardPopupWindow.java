/*
 * Only the static show builds one. It inflates the layout, fills in the amount, prompt and button
 * text, and shows the popup centred over the parent.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * The award of a red packet: the amount, a prompt and one button, which closes the popup and
 * tells the listener.
 */
public class AwardPopupWindow extends PopupWindow {

    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * Full-screen and focusable, so the popup takes the touches and the Back key while it is open.
     */
    private AwardPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public static AwardPopupWindow show(Activity activity, View parent, String money, String prompt, String button,
                                        OnButtonClickListener listener) {
        // Returns null without showing anything when there is no live activity or no parent view
        // to anchor to.
        if (activity == null || activity.isFinishing() || parent == null) {
            return null;
        }
        // Inflated without a parent, so the root's own layout params are ignored and the popup
        // size comes from the constructor.
        View content = LayoutInflater.from(activity).inflate(R.layout.home_award_popup, null);
        AwardPopupWindow popup = new AwardPopupWindow(content);
        ((TextView) content.findViewById(R.id.tv_award_money)).setText("¥" + (money == null ? "0" : money));
        ((TextView) content.findViewById(R.id.tv_award_prompt)).setText(prompt);
        TextView buttonView = content.findViewById(R.id.tv_award_button);
        buttonView.setText(button);
        // Dismisses first, so the listener runs with the popup already closed.
        buttonView.setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popup;
    }
}
