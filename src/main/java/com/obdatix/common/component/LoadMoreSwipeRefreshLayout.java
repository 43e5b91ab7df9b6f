/*
 * Finds its list child on layout and hooks a scroll listener onto it. Reaching the end of the list
 * calls loadMore, which starts a load only when pull-load is enabled, no load is running, no
 * refresh is running and a listener is set. The loading flag is the only guard between requests.
 * The caller must call setLoading(false) once the page arrives or fails, or no further load will
 * start.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list that also loads more: while pull-load is enabled, scrolling to the
 * list's last row turns loading on and asks the load listener once, until setLoading(false).
 */
public class LoadMoreSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private AbsListView listView;
    private boolean pullLoadEnable;
    private boolean loading;

    public LoadMoreSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadMoreSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup runs on each layout until a list child has been found; later layouts skip it,
        // so a list child added afterwards is not hooked.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    listView = (AbsListView) child;
                    // This replaces any scroll listener already set on the list, since AbsListView
                    // keeps just one.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int first, int visible, int total) {
                            // The end is reached when the shown rows reach the total: 8 rows
                            // visible from row 22 of 30 gives 30. An empty list never triggers a
                            // load.
                            if (total > 0 && first + visible >= total) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    private void loadMore() {
        // A refresh in progress blocks loading more, so the two requests never overlap.
        if (pullLoadEnable && !loading && !isRefreshing() && onLoadListener != null) {
            loading = true;
            onLoadListener.onLoad();
        }
    }
}
