/*
 * RecyclerView that checks, on each scroll, whether the adapter's last item is among the attached
 * children. If so, it fires one load-more request, then stays silent while the loading flag is
 * set. The caller clears that flag by calling setLoadMore again: true allows further pages, false
 * means none are left. The notify helpers forward to the current adapter and do nothing when none
 * is set.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for the next page: while load-more is on, scrolling the last item into view
 * calls the listener once; the next setLoadMore (after the page arrived or failed) allows another.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean loadMore;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * This also resets the loading flag, so it is the call that ends each request.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        loading = false;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The check is skipped for a zero scroll, and whenever load-more is off, a request is
        // pending, or there is no listener, no adapter or no child.
        if ((dx == 0 && dy == 0) || !loadMore || loading || onLoadMoreListener == null
                || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        // Example: with 20 items, the request fires once the last child's adapter position is 19.
        if (getChildAdapterPosition(last) == getAdapter().getItemCount() - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
