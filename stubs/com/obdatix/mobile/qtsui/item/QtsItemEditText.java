// Stand-in for the in-house UI library's QtsItemEditText: a form row of a title and an input.
package com.obdatix.mobile.qtsui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with the title (android:text) on the left and an input on the right, which takes
 * android:hint and android:inputType; android:enabled="false" makes the input read-only.
 */
public class QtsItemEditText extends LinearLayout {

    /** Sorted ascending, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.enabled, android.R.attr.text,
            android.R.attr.hint, android.R.attr.inputType};

    private final EditText input;

    public QtsItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        boolean enabled = a.getBoolean(0, true);
        CharSequence title = a.getText(1);
        CharSequence hint = a.getText(2);
        int inputType = a.getInt(3, InputType.TYPE_CLASS_TEXT);
        a.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setMinWidth((int) (90 * getResources().getDisplayMetrics().density));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setEnabled(enabled);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        input.setBackground(null);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public String getContentText() {
        return input.getText().toString();
    }

    public void setContentText(String text) {
        input.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }
}
