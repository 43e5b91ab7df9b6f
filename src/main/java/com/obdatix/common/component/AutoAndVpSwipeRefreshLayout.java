/*
 * Watches each gesture before the children get it. Once a move passes the touch slop and is more
 * sideways than vertical, interception stops for the rest of that gesture, so the pager keeps the
 * drag. Every other event is decided by SwipeRefreshLayout.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that holds a ViewPager: a mostly sideways drag is left to the pager
 * instead of starting a refresh.
 */
public class AutoAndVpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * True from the first sideways move until the next down, up or cancel.
     */
    private boolean pagerDragging;

    public AutoAndVpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoAndVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With slop 24, dx 30 and dy 10, the drag counts as sideways. dx 30 with dy 40
                // stays with the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
        }
        // Down, up, cancel and other moves still reach the refresh logic, so a vertical pull can
        // still start a refresh.
        return super.onInterceptTouchEvent(ev);
    }
}
