/*
 * Binds a company's practice results one row each in a vertical vlayout section, reusing the
 * company job row layout. The row filling lives in the static bind helper, which PracticeAdapter4
 * also calls. Title, salary, the fixed tag and the tap route to the practice detail with
 * practiceId are therefore set in one place for both adapters.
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
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.List;

/**
 * A company's practices, one a row (also as a section of a DelegateAdapter); a tap opens the
 * practice.
 */
public class PracticeAdapter3 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and read at every count and bind; the adapter does not notify itself when
     * the list changes.
     */
    private final List<CompanyDetailEntity.Results> practices;

    public PracticeAdapter3(List<CompanyDetailEntity.Results> practices) {
        this.practices = practices;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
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
        // Delegates so the row looks and behaves the same as in PracticeAdapter4.
        bind(holder, practices.get(position));
    }

    /** Fills a practice row (famous_item_company_job); a tap opens the practice. */
    static void bind(RecyclerView.ViewHolder holder, final PracticesMode practice) {
        ((TextView) holder.itemView.findViewById(R.id.tv_job_title)).setText(practice.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_job_salary)).setText(practice.getSalary());
        ((TextView) holder.itemView.findViewById(R.id.tv_job_tag)).setText("实习");
        // Changing this route or its practiceId extra changes both practice adapters, since
        // PracticeAdapter4 binds through this method.
        holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/interdetail")
                .withLong("practiceId", practice.getPracticeId()).navigation(v.getContext()));
    }

    @Override
    public int getItemCount() {
        return practices.size();
    }
}
