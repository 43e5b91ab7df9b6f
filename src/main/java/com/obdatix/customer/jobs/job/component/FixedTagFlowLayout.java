/*
 * A TagFlowLayout with the two-argument constructor used for inflation from XML, plus a nested
 * click-listener type.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The tag flow layout of the job screens.
 */
public class FixedTagFlowLayout extends TagFlowLayout {

    /**
     * Lets callers name the library's tag click listener through this class.
     */
    public interface OnTagClickListener extends TagFlowLayout.OnTagClickListener {
    }

    public FixedTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
