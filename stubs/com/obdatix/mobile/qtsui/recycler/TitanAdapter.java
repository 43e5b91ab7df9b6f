// Stand-in for the maker's UI library's list adapter base of TitanRecyclerView: data rows, an
// empty view, a bad-network view and a "loading" footer while there is more.
package com.obdatix.mobile.qtsui.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either its data (with a footer while setHasMore(true)), the empty view or the bad-network
 * view. Subclasses make and bind the data rows; a row's id is its index in the data.
 */
public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_EMPTY = -2;
    private static final int TYPE_BAD_NET = -3;

    private List<T> data = new ArrayList<>();
    private View emptyView;
    private View badNetView;
    private int state = TYPE_FOOTER;
    private boolean hasMore;
    private TitanRecyclerView recyclerView;

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    void attach(TitanRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setBadNetView(View badNetView) {
        this.badNetView = badNetView;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        state = TYPE_FOOTER;
        notifyDataSetChanged();
    }

    public void addDataEnd(List<T> more) {
        if (more != null) {
            data.addAll(more);
        }
        state = TYPE_FOOTER;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        state = TYPE_EMPTY;
        notifyDataSetChanged();
    }

    public void showBadNetView() {
        state = TYPE_BAD_NET;
        notifyDataSetChanged();
    }

    boolean isLoadingFooterShown() {
        return state == TYPE_FOOTER && hasMore && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (state == TYPE_EMPTY) {
            return emptyView == null ? 0 : 1;
        }
        if (state == TYPE_BAD_NET) {
            return badNetView == null ? 0 : 1;
        }
        return data.size() + (isLoadingFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (state != TYPE_FOOTER) {
            return state;
        }
        return position < data.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        return getItemViewType(position) >= 0 ? position : RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return onCreateItemViewHolder(parent, viewType);
        }
        View view;
        if (viewType == TYPE_EMPTY || viewType == TYPE_BAD_NET) {
            view = viewType == TYPE_EMPTY ? emptyView : badNetView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            TextView footer = new TextView(parent.getContext());
            footer.setText("加载中...");
            footer.setGravity(android.view.Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            view = footer;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) < 0) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (recyclerView != null && at != RecyclerView.NO_POSITION) {
                recyclerView.performItemClick(v, at);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int at = holder.getAdapterPosition();
            return recyclerView != null && at != RecyclerView.NO_POSITION && recyclerView.performItemLongClick(v, at);
        });
        onBindItemViewHolder(holder, position);
    }
}
