/*
 * Shows a full-width date picker popup whose latest choosable day is the moment it was built. The
 * caller sets the confirm and cancel handlers through setClickListener, then reads the chosen day
 * with getDateString, typically from the confirm handler.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.obdatix.common.R;

import java.util.Locale;

/**
 * A date picker shown at the bottom of the screen, with cancel and confirm.
 */
public class SelectDayPop extends PopupWindow {

    private final View cancelView;
    private final View confirmView;
    private final DatePicker datePicker;

    public SelectDayPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.select_day_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        cancelView = root.findViewById(R.id.tv_day_cancel);
        confirmView = root.findViewById(R.id.tv_day_confirm);
        datePicker = root.findViewById(R.id.dp_day);
        // The cap is fixed at construction, so a popup kept across midnight still stops at the day
        // it was made.
        datePicker.setMaxDate(System.currentTimeMillis());
        // Focusable together with the background set below lets the popup take the back key and
        // outside touches while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setClickListener(View.OnClickListener confirm, View.OnClickListener cancel) {
        confirmView.setOnClickListener(confirm);
        cancelView.setOnClickListener(cancel);
    }

    /** The picked date, e.g. "2001-09-05". */
    public String getDateString() {
        // DatePicker months count from 0, hence the +1: year 2001, month 8, day 5 gives
        // "2001-09-05". Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%04d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}
