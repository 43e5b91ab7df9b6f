// Stand-in for the maker's UI library's TitanRecyclerView: a vertical list that reports item taps
// and long presses like an AdapterView and asks for more at its end.
package com.obdatix.mobile.qtsui.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * With a TitanAdapter: taps and long presses on data rows reach the listeners with the row's
 * position and id; scrolling to the last row while the adapter has more asks the load-more
 * listener, once until the adapter's data changes.
 */
public class TitanRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadingMore = false;
        }
    };

    public TitanRecyclerView(Context context) {
        this(context, null);
    }

    public TitanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (adapter instanceof TitanAdapter) {
            ((TitanAdapter<?>) adapter).attach(this);
        }
    }

    void performItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
        }
    }

    boolean performItemLongClick(View view, int position) {
        return onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, view, position, getAdapter().getItemId(position));
    }

    private void checkLoadMore() {
        if (loadingMore || onLoadMoreListener == null || !(getAdapter() instanceof TitanAdapter)
                || !((TitanAdapter<?>) getAdapter()).isLoadingFooterShown()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
