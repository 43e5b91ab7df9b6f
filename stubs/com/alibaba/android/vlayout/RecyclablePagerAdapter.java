// Replacement for vlayout's RecyclablePagerAdapter (the registry serves vlayout only built against
// the old support library, not AndroidX): a PagerAdapter whose pages are RecyclerView holders, made
// by the given adapter and kept in the shared pool when a page is destroyed.
package com.alibaba.android.vlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclablePagerAdapter<VH extends RecyclerView.ViewHolder> extends PagerAdapter {

    private final RecyclerView.Adapter<VH> adapter;
    private final RecyclerView.RecycledViewPool viewPool;

    public RecyclablePagerAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView.RecycledViewPool viewPool) {
        this.adapter = adapter;
        this.viewPool = viewPool;
    }

    @Override
    public abstract int getCount();

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemViewType(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof RecyclerView.ViewHolder && ((RecyclerView.ViewHolder) object).itemView == view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        VH holder = (VH) viewPool.getRecycledView(type);
        if (holder == null) {
            holder = adapter.createViewHolder(container, type);
        }
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof RecyclerView.ViewHolder) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) object;
            container.removeView(holder.itemView);
            viewPool.putRecycledView(holder);
        }
    }
}
