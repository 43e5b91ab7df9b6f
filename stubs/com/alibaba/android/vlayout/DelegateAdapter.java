// Stand-in for vlayout's DelegateAdapter: shows its section adapters one after another, each laid
// out by its own LayoutHelper.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One section: its items and how they are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The hasConsistItemType flag is ignored here. In vlayout, true lets sections share view
     * types. This stub always keeps each section's types apart by putting the section index in the
     * high bits.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this(layoutManager);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        // Each section's helper only sets how many columns its row is split into, as a share of
        // the grid's 60 spans. vlayout's own layout logic is not used, so nothing else about the
        // helper affects the layout.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] at = locate(position);
                return VirtualLayoutManager.SPANS / helpers.get(at[0]).getSpanCount();
            }
        });
    }

    public void setAdapters(List<Adapter> list) {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        for (Adapter adapter : list) {
            adapters.add(adapter);
            helpers.add(adapter.onCreateLayoutHelper());
            adapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, Adapter adapter) {
        index = Math.max(0, Math.min(index, adapters.size()));
        adapters.add(index, adapter);
        helpers.add(index, adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public void removeAdapter(Adapter adapter) {
        int index = adapters.indexOf(adapter);
        if (index >= 0) {
            adapters.remove(index);
            helpers.remove(index);
            adapter.unregisterAdapterDataObserver(observer);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        setAdapters(new ArrayList<>());
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    /** The section adapter at index, or null when there is none. */
    public Adapter findAdapterByIndex(int index) {
        return index >= 0 && index < adapters.size() ? adapters.get(index) : null;
    }

    /** {section, position in it}. */
    private int[] locate(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** The section in the high bits, its own view type in the low ones. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return (at[0] << 16) | (adapters.get(at[0]).getItemViewType(at[1]) & 0xFFFF);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapters.get(viewType >>> 16).onCreateViewHolder(parent, viewType & 0xFFFF);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
