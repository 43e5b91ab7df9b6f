/*
 * Decides on each move event whether the parent may intercept. It compares the move with the point
 * where the gesture went down and tells one NeedInterceptListener the result. A down event first
 * blocks parent interception, so the parent cannot take the gesture before a direction is known.
 * Every decision is made before the event reaches RecyclerView's own dispatch.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdatix.common.component.DragFrameLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;

/**
 * A downward drag stays with this list unless the list is already at its top; every other drag is
 * left to the parent.
 */
public class BottomRecyclerView extends LoadMoreRecyclerView {


    /**
     * Records whether the list could scroll up, checked only at the moment addOnScrollListener
     * runs.
     */
    private boolean atTop = true;
    private boolean touchEnable = false;

    private static final int LEFT = 0, UP = 1, RIGHT = 2, DOWN = 3;
    DragFrameLayout dragView;
    private int direction;
    /**
     * Position of the last ACTION_DOWN; the direction of each later move is measured from here,
     * not from the previous move.
     */
    private float downX, downY;

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    private NeedInterceptListener needIntercepectListener;

    public BottomRecyclerView(Context context) {
        super(context);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragView(DragFrameLayout dragView) {
        this.dragView = dragView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 100) and a move to (105, 130) give |5| < |30| with 30 >
                // 0, so DOWN. If the list is at its top, canScrollVertically(-1) is false, and the
                // parent gets the drag while the listener hears true.
                int direction = calcDirection(x - downX, y - downY);
                int[] view = new int[]{0, 0};
                getLocationOnScreen(view);
                switch (direction) {
                    case DOWN:
                        if (!canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            if (needIntercepectListener != null) {
                                needIntercepectListener.needIntercepect(true);
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            if (needIntercepectListener != null) {
                                needIntercepectListener.needIntercepect(false);
                            }
                        }
                        break;
                    default:
                        // Up, left and right drags all go to the parent, and the listener hears
                        // false.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (needIntercepectListener != null) {
                            needIntercepectListener.needIntercepect(false);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }


        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tie counts as vertical, because horizontal needs a strictly larger x change; no movement
     * at all gives UP.
     */
    private int calcDirection(float lengthX, float lengthY) {
        boolean isHor = Math.abs(lengthX) > Math.abs(lengthY);
        if (isHor) {
            return lengthX > 0 ? RIGHT : LEFT;
        } else {
            return lengthY > 0 ? DOWN : UP;
        }

    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(listener);

        if (!canScrollVertically(-1)) {
            //到顶了
            atTop = true;
        } else {
            atTop = false;
        }
    }

    /**
     * Holds a single listener, so a second call replaces the first.
     */
    public void addNeedIntercepectListener(NeedInterceptListener listener) {
        this.needIntercepectListener = listener;
    }

    public interface NeedInterceptListener {
        void needIntercepect(boolean needintercept);
    }

}
