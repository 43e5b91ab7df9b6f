package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * This NestedScrollView tracks whether a nested scroll is in progress, so callers can read it
 * through isScroll().
 */
public class MetricNestedScrollView extends NestedScrollView {


    private boolean scrolling = false;
    private boolean nonTouchScrolling = false;

    public MetricNestedScrollView(Context context) {
        super(context);
    }

    public MetricNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetricNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // The flags are set only in this typed overload. A non-touch scroll (a fling) counts only
        // when a parent takes it: only then does its end call stopNestedScroll(TYPE_NON_TOUCH).
        boolean started = super.startNestedScroll(axes, type);
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchScrolling = started;
        } else {
            scrolling = true;
        }
        return started;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        // Touch and non-touch scrolls have separate flags, so stopping one type clears only its own.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchScrolling = false;
        } else {
            scrolling = false;
        }
        super.stopNestedScroll(type);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);

    }

    public boolean isScroll() {
        return scrolling || nonTouchScrolling;
    }
}
