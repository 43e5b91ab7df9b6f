package com.obdatix.common.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.common.R;

/**
 * The bubble that tells which characters a name may hold.
 */
public class NameWarnPopupWindow extends PopupWindow {

    public NameWarnPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.name_warn_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
