package com.obdatix.common.commonadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lib.app.common.holder.callback.HolderCallback;

/**
 * One row of a list: inflates its layout into the parent and binds one item. setOnClick(id)
 * routes clicks on that view to onViewClick(id); the adapter hands over the host's callback.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context context;
    private HolderCallback holderCallback;

    public ItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
    }

    public abstract void onBindViewHolder(T data, int position);

    public Context getContext() {
        return context;
    }

    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public void setOnClick(final int viewId) {
        itemView.findViewById(viewId).setOnClickListener(v -> onViewClick(viewId));
    }

    public void onViewClick(int viewId) {
    }
}
