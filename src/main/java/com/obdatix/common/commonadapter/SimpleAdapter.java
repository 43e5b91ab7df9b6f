package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import lib.app.common.holder.callback.HolderCallback;
import modules.platform.common.adapter.listener.RecordLoadMoreListener;
import modules.platform.common.adapter.view.LoadMoreFooterView;

/**
 * A list of items, each row made from one ItemViewHolder class through its (Context, ViewGroup)
 * constructor and bound by convert. A row click goes to the OnItemClickListener with the row's
 * position and subPosition -1 (the whole row). With a load-more view set and load-more enabled, a
 * footer follows the rows (only when there are rows); when it is bound the listener is asked once
 * for the next page, and asked again only after loadMoreComplete().
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int subPosition);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private final Class<? extends ItemViewHolder<?>> holderClass;
    private final Context context;
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private HolderCallback holderCallback;
    private LoadMoreFooterView loadMoreView;
    private RecordLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;

    public SimpleAdapter(Class<? extends ItemViewHolder<?>> holderClass, Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    protected abstract void convert(ItemViewHolder<Object> helper, T item, int dataPos);

    public List<T> getDatas() {
        return datas;
    }

    /** Replaces the rows with a copy of the list (null clears them). */
    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    /** Appends the list's items after the current rows. */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The host's callback, handed to every row holder when it is bound. */
    public void registerHolderCallBack(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreFooterView loadMoreView) {
        this.loadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(RecordLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        notifyDataSetChanged();
    }

    /** The asked-for page has arrived (or failed): the footer may ask for the next one. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    private boolean showsFooter() {
        return loadMoreEnable && loadMoreView != null && !datas.isEmpty();
    }

    @Override
    public int getItemCount() {
        return datas.size() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < datas.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(loadMoreView.createView(parent)) {
            };
        }
        final ItemViewHolder<?> holder;
        try {
            holder = holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + holderClass.getName(), e);
        }
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position, -1);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            if (!loadingMore && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.loadMore();
            }
            return;
        }
        ItemViewHolder<Object> itemHolder = (ItemViewHolder<Object>) holder;
        itemHolder.setHolderCallback(holderCallback);
        convert(itemHolder, datas.get(position), position);
    }
}
