/*
 * Supplies one fixed-height blank view as a vlayout section, with nothing to bind and a single row
 * always reported.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * The blank space closing a home tab's list.
 */
public class EmptyFooterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Height is 48 dp turned into pixels: density 3.0 gives 144 px, and density 1.5 gives 72
        // px, with the cast cutting off any fraction.
        View space = new View(parent.getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * parent.getResources().getDisplayMetrics().density)));
        // An empty anonymous subclass is made because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(space) {
        };
    }

    /**
     * The blank view has no content, so binding has nothing to do.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
