/*
 * Binds a company's part-job results one row each, showing title, salary and the classify name as
 * a tag; a tap routes to the job detail page with partJobId. The list is kept by reference and
 * read at every count and bind, so the owner must notify the adapter after changing it.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.List;

/**
 * A company's part jobs; a tap opens the job.
 */
public class PartJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CompanyDetailEntity.PartJobResult> jobs;

    public PartJobAdapter(List<CompanyDetailEntity.PartJobResult> jobs) {
        this.jobs = jobs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_company_job, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CompanyDetailEntity.PartJobResult job = jobs.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_job_title)).setText(job.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_job_salary)).setText(job.getSalary());
        ((TextView) holder.itemView.findViewById(R.id.tv_job_tag)).setText(job.getClassifyName());
        // The lambda captures this row's job, so a recycled view gets a new listener on each bind
        // and never opens a stale job.
        holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", job.getPartJobId()).navigation(v.getContext()));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }
}
