/*
 * Forwards each scroll change of this ScrollView to an optional listener, after the base class has
 * handled it.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener the new scroll position on each scroll.
 */
public class ScrollViewWithListener extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;

    public ScrollViewWithListener(Context context) {
        super(context);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the new vertical offset, is passed on; a horizontal-only change still calls
            // the listener with an unchanged t.
            onScrollListener.onScroll(t);
        }
    }
}
