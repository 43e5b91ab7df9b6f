/*
 * Keeps horizontal drags for this list by stopping the nearest enclosing ViewPager from
 * intercepting them, and lets other drags reach the parents. Direction is judged from the change
 * since the previous touch event, with lastX and lastY saved after every event.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class HorizontalRecyclerView extends RecyclerView {


    ViewParent pagerParent;
    private float lastX;
    private float lastY;

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    private boolean horizontalMove = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Walks up the parents until it finds a ViewPager. The loop has no other exit, so this
        // view must sit inside one.
        pagerParent = this;
        while (true) {
            pagerParent = pagerParent.getParent();
            if (pagerParent instanceof ViewPager) {
                break;
            }
        }
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                pagerParent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: previous (200, 300) and now (212, 305) give 12 > 5, so the pager stays
                // blocked; a tie counts as vertical.
                if (Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    //左右滑动
                    pagerParent.requestDisallowInterceptTouchEvent(true);
                } else {
                    // Released on the direct parent; ViewGroup passes the request on up the chain,
                    // so the pager is released too.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    public boolean isHorizontalMove() {
        return horizontalMove;
    }

    public void setHorizontalMove(boolean horizontalMove) {
        this.horizontalMove = horizontalMove;
    }
}
