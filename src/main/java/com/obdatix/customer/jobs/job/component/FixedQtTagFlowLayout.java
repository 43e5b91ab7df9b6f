package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag flow layout of the rating pages.
 */
public class FixedQtTagFlowLayout extends FixedTagFlowLayout {

    public FixedQtTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the tags are cut to a few lines; they never are here, every tag shows. */
    public void setLimitLines(boolean limitLines) {
    }
}
