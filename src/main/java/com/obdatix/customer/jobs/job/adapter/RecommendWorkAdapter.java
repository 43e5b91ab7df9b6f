/*
 * Shows recommended jobs in a RecyclerView as rows of title, salary text and distance; tapping a
 * row routes to the job detail page with that job's partJobId. The data list is kept by reference,
 * and null is taken as empty.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended jobs: title, pay and distance; a tap opens the job.
 */
public class RecommendWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecommendWorkEntity> data;

    public RecommendWorkAdapter(List<RecommendWorkEntity> data, TrackPositionIdEntity trackPositionId) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_work, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on each bind because the holder keeps no references to them.
        RecommendWorkEntity work = data.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.work_title)).setText(work.title);
        ((TextView) view.findViewById(R.id.work_salary)).setText(work.salaryDesc);
        ((TextView) view.findViewById(R.id.work_distance)).setText(work.distance);
        // The lambda captures this row's job, so a recycled row routes to the job it was last
        // bound to.
        view.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", work.partJobId)
                .navigation(v.getContext()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
