/*
 * Moves this view by rewriting its own bottom margin, so it only acts inside a parent whose layout
 * params carry margins; otherwise touches fall back to plain FrameLayout handling.
 * onInterceptTouchEvent decides, from drag direction and current margin, whether to take a gesture
 * from the children. onTouchEvent then follows the finger and snaps on release. The collapsed
 * margin must be set through setFirstBottomMargin and be zero or negative for the clamp to have a
 * range. The state changes only on release, and callbacks fire only when it does.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet dragged by its bottom margin, between collapsed (the first bottom margin, below
 * the screen) and expanded (margin 0); on release it settles on the nearer end and tells the
 * callbacks the new state. While collapsed or part-way it takes any vertical drag; expanded, it
 * takes only a downward drag the list inside gave up (setIncepter(true): the list is at its top).
 */
public class DragFrameLayout extends FrameLayout {

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    public interface BottomSheetCallback {
        void onStateChanged(int newState);
    }

    private final int touchSlop;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private RecyclerView bottomRv;
    private boolean incepter;
    private int firstBottomMargin;
    /**
     * The state as last reported. It starts collapsed whatever the margin is, and changes only
     * when a release lands on the other end.
     */
    private int state = STATE_COLLAPSED;
    private float downY;
    private float lastY;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIncepter(boolean incepter) {
        this.incepter = incepter;
    }

    public void setFirstBottomMargin(int firstBottomMargin) {
        this.firstBottomMargin = firstBottomMargin;
    }

    public void setBottomRv(RecyclerView bottomRv) {
        this.bottomRv = bottomRv;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the view itself moves as its margin changes, which
                // would shift view-relative Y under the finger. Setting lastY here makes
                // onTouchEvent's first move count from the down point, slop included.
                downY = ev.getRawY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Below the touch slop the gesture stays with the children, so taps and small
                // jitters reach the list.
                if (Math.abs(dy) < touchSlop || !(getLayoutParams() instanceof MarginLayoutParams)) {
                    return false;
                }
                boolean expanded = margin() >= 0;
                // With a negative margin (collapsed or part-way), any drag is taken. At margin 0,
                // only a downward drag is taken, and only while setIncepter(true) says the list is
                // at its top.
                return !expanded || (dy > 0 && incepter);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is the finger travel since the last event. Moving down 40 px lowers the
                // margin by 40, for example from 0 to -40, sliding the sheet down. The result is
                // clamped to firstBottomMargin..0.
                int dy = (int) (ev.getRawY() - lastY);
                lastY = ev.getRawY();
                setMargin(Math.max(firstBottomMargin, Math.min(0, margin() - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the nearer end. With firstBottomMargin -600 the midpoint is -300, so
                // a release at -200 expands to 0 and one at -450 collapses to -600.
                boolean expand = margin() > firstBottomMargin / 2;
                setMargin(expand ? 0 : firstBottomMargin);
                int newState = expand ? STATE_EXPANDED : STATE_COLLAPSED;
                if (newState != state) {
                    state = newState;
                    // Resetting the list on collapse makes the next expand start at its first
                    // item.
                    if (state == STATE_COLLAPSED && bottomRv != null) {
                        bottomRv.scrollToPosition(0);
                    }
                    // Iterating a copy lets a callback add another callback without disturbing
                    // this loop.
                    for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                        callback.onStateChanged(state);
                    }
                }
                return true;
            default:
                // Other actions are consumed so the rest of the gesture keeps arriving here.
                return true;
        }
    }

    private int margin() {
        return ((MarginLayoutParams) getLayoutParams()).bottomMargin;
    }

    private void setMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.bottomMargin = bottomMargin;
        // Reassigning the params is what requests a new layout; changing the field alone would not
        // move the view.
        setLayoutParams(params);
    }
}
