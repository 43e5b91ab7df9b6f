/*
 * A text view whose setTime shows the string as given; any formatting of the time left happens in
 * the caller.
 */
package com.obdatix.customer.jobs.homepage.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the time left of a countdown ("HH:mm:ss").
 */
public class QtsCountdownView extends AppCompatTextView {

    public QtsCountdownView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public QtsCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String time) {
        setText(time);
    }
}
