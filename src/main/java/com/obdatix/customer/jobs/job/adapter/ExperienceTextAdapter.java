/*
 * Base class for single-text sections of a vlayout DelegateAdapter. Each subclass supplies text(),
 * and this class turns it into at most one TextView row laid out linearly. text() is called once
 * for the count and again for the binding, so it has to return the same value both times.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * One section of the experience detail: a single block of text.
 */
abstract class ExperienceTextAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /** The section's text; null hides it. */
    abstract String text();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16dp is converted to pixels for the screen; at a density of 2 this gives 32px at the
        // sides and 16px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // Opaque dark grey text; the leading FF byte is full alpha.
        view.setTextColor(0xFF3C3C3C);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(text());
    }

    @Override
    public int getItemCount() {
        // A null text gives zero rows, which is how a section hides itself; any other text gives
        // exactly one row at position 0.
        return text() == null ? 0 : 1;
    }
}
