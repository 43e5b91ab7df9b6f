package com.obdatix.common.component.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager: while looping it turns to the next page every few seconds, from the last back to
 * the first; it can be kept from being swiped.
 */
public class LoopViewPager extends ViewPager {

    private boolean scrollable = true;
    private boolean looperPic;
    private boolean boundaryLooping = true;
    private long delay = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next < getAdapter().getCount()) {
                    setCurrentItem(next);
                } else if (boundaryLooping) {
                    setCurrentItem(0, false);
                }
            }
            schedule();
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Whether the pages turn by themselves. */
    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        schedule();
    }

    /** Whether turning on from the last page goes back to the first. */
    public void setBoundaryLooping(boolean boundaryLooping) {
        this.boundaryLooping = boundaryLooping;
    }

    public void setDelayLongDutation(long delay) {
        this.delay = delay;
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (looperPic && isAttachedToWindow()) {
            postDelayed(turn, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
