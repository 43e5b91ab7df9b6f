/*
 * Provides a vlayout section that puts a title row above a page of practices and redraws itself
 * whenever setPagePractices is called. Position 0 is the title and each later position p shows
 * result p - 1, bound through PracticeAdapter3.bind so its rows match that adapter.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.PagePracticesEntity;

/**
 * The practices of the famous-company zone: a title, then a row a practice; a tap opens it.
 */
public class PracticeAdapter4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_PRACTICE = 1;

    private PagePracticesEntity pagePractices;

    public void setPagePractices(PagePracticesEntity pagePractices) {
        this.pagePractices = pagePractices;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The title uses its own layout; practice rows reuse the company job row layout.
        return position == 0 ? TYPE_TITLE : TYPE_PRACTICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.famous_item_section_title : R.layout.famous_item_company_job;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView.findViewById(R.id.tv_section_title)).setText("名企实习");
            return;
        }
        // Offset by the title: position 1 shows results[0] and position 3 shows results[2].
        PracticeAdapter3.bind(holder, pagePractices.getResults().get(position - 1));
    }

    @Override
    public int getItemCount() {
        if (pagePractices == null || pagePractices.getResults() == null) {
            // Until a page with non-null results arrives the section is empty; an empty page still
            // shows the title alone.
            return 0;
        }
        return 1 + pagePractices.getResults().size();
    }
}
