/*
 * Builds its layout in code: a start picker and an end picker with their labels and a confirm
 * button, in a white vertical panel that is full width and as tall as its content. Confirming
 * writes both picked days into the selected list and dismisses the popup. The dismiss listener
 * then hands a copy of that list to the listener and clears it, so any other way of closing
 * reports an empty list. initSelectDate only moves the pickers and never fills the list.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.job.entity.SelectedDateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a range of days: a first and a last day, confirmed with a button; closing hands the
 * confirmed days to the listener.
 */
public class SelectedDatePopupWindowNew extends PopupWindow {

    private final DatePicker startPicker;
    private final DatePicker endPicker;
    /**
     * Holds either no days or the start and end day; only the confirm button fills it, and every
     * dismiss empties it.
     */
    private final List<SelectedDateBean> selected = new ArrayList<>();
    private OnDateSelectedListener listener;

    public SelectedDatePopupWindowNew(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView startLabel = new TextView(activity);
        startLabel.setText("开始日期");
        content.addView(startLabel);
        startPicker = new DatePicker(activity);
        content.addView(startPicker);
        TextView endLabel = new TextView(activity);
        endLabel.setText("结束日期");
        content.addView(endLabel);
        endPicker = new DatePicker(activity);
        content.addView(endPicker);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            selected.clear();
            selected.add(day(startPicker));
            selected.add(day(endPicker));
            dismiss();
        });
        content.addView(confirm);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(() -> {
            if (listener != null) {
                // A copy is passed because the list is cleared on the next line.
                listener.onSelectedDateDismiss(new ArrayList<>(selected));
            }
            selected.clear();
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Starts the pickers at these days . */
    public void initSelectDate(SelectedDateBean start, SelectedDateBean end) {
        // Neither day may be null, because show reads its timestamp.
        show(startPicker, start);
        show(endPicker, end);
    }

    /**
     * Calendar months are zero-based, the same range updateDate takes, so the value passes
     * straight through: a March timestamp gives month 2.
     */
    private static void show(DatePicker picker, SelectedDateBean day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day.getTimeStamp());
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }

    /**
     * Stores the picker's zero-based month as it is, so a day picked in March gets month 2; this
     * code sets no timestamp on the bean.
     */
    private static SelectedDateBean day(DatePicker picker) {
        SelectedDateBean bean = new SelectedDateBean();
        bean.setYear(picker.getYear());
        bean.setMonth(picker.getMonth());
        bean.setDay(picker.getDayOfMonth());
        return bean;
    }
}
