package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip: a material TabLayout (its Tab and OnTabSelectedListener serve as
 * QTabLayout.Tab and QTabLayout.OnTabSelectedListener).
 */
public class QTabLayout extends TabLayout {

    public QTabLayout(Context context) {
        super(context);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
