package com.galrarel.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrarel.customer.R;
import com.obdatix.common.util.SPUtil;

import app.init.PrivacyUtil;

/**
 * The privacy consent popup over the whole screen. It cannot be dismissed by touching outside or
 * by the back key (which stays with the activity). "同意" stores the consent, runs the
 * after-consent start-up (PrivacyUtil) and then the positive click; "不同意" stores nothing and
 * runs the negative click. Either closes the popup first.
 */
public class PrivacyPopup extends PopupWindow {

    private View.OnClickListener positiveClick;
    private View.OnClickListener negativeClick;

    public PrivacyPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.privacy_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        View content = getContentView();
        content.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agree(view);
            }
        });
        content.findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (negativeClick != null) {
                    negativeClick.onClick(view);
                }
            }
        });
    }

    public void setPositiveClick(View.OnClickListener listener) {
        positiveClick = listener;
    }

    public void setNegativeClick(View.OnClickListener listener) {
        negativeClick = listener;
    }

    private void agree(View view) {
        Context app = view.getContext().getApplicationContext();
        SPUtil.setPrivacy(app, true);
        if (app instanceof Application) {
            PrivacyUtil.initAfterAgreePrivacy((Application) app);
        }
        dismiss();
        if (positiveClick != null) {
            positiveClick.onClick(view);
        }
    }
}
