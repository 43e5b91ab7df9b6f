package com.obdatix.common.view.scrollablelayout;

import android.view.View;

/**
 * Knows which scrollable view of the current page the ScrollableLayout hands scrolling to once its
 * header is out of sight, and whether that view is at its top.
 */
public class ScrollableHelper {

    /** A page whose list (or other scrollable view) follows the header. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    /** True when the current page's view cannot scroll further up (or there is none yet). */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
