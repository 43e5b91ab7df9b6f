/*
 * Draws one extra header view over a ListView without adding it as a child. The header is measured
 * and laid out along with the list. configureHeaderView decides from the adapter's state for a
 * position whether and where it shows, and dispatchDraw paints it after the rows so it sits on
 * top. headerVisible is the state passed from configuration to drawing.
 */
package com.galrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps a section header pinned over its top edge. The adapter, if it is a
 * {@link PinnedHeaderAdapter}, says for the first visible row whether the header is hidden,
 * shown, or pushed up by the next section, and fills it in; the adapter's scroll listener calls
 * {@link #configureHeaderView(int)} as the list scrolls.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * GONE hides the header, VISIBLE pins it at the top, and PUSHED_UP moves it up by the overlap
     * with the first row.
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeader(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves pinnedAdapter null, and configureHeaderView then keeps the
        // header hidden.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so it has to be measured here explicitly, using the
            // list's own specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Laid out at the top first, then moved by configureHeaderView for the current first
            // position.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places and fills the pinned header for the given first visible position.
     */
    public void configureHeaderView(int position) {
        // A missing header or adapter, or an out-of-range position such as -1 or any position in
        // an empty list, hides the header without asking the adapter.
        if (headerView == null || pinnedAdapter == null || getAdapter() == null
                || position < 0 || position >= getAdapter().getCount()) {
            headerVisible = false;
            return;
        }
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position);
                // Laid out again only when it has moved away from the top.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no first child, bottom equals the header height, which keeps the header
                // fully in place.
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                // Example: with a 40px header and the first row's bottom at 25, y = 25 - 40 = -15,
                // so the header sits 15px above the top edge. A bottom of 40 or more leaves it at
                // 0.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                pinnedAdapter.configurePinnedHeader(headerView, position);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
        // Redraws so that dispatchDraw applies the new headerVisible state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
