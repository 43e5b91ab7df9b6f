/*
 * Provides one vlayout section that puts a title row, and a banner row when a banner is set, ahead
 * of a page of part jobs. Positions are mapped through headCount: position 0 is the title,
 * position 1 is the banner if there is one, and job rows start after the head. Both setters store
 * their value and redraw the section. Until setPagePartJobs supplies non-null results the section
 * has no rows, even if a banner was set.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.PagePartJobsEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qimageloader.ImageLoaderHolder;

/**
 * The part jobs of the famous-company zone: a title, the banner once shown, then a row a job; a
 * tap on a job opens it, on the banner its jump.
 */
public class PartJobsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_JOB = 2;

    private PagePartJobsEntity pagePartJobs;
    /**
     * Null means no banner row; showBanner(null) removes it again.
     */
    private JumpEntity banner;

    public void setPagePartJobs(PagePartJobsEntity pagePartJobs) {
        this.pagePartJobs = pagePartJobs;
        notifyDataSetChanged();
    }

    public void showBanner(JumpEntity banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private int headCount() {
        // The head is the title alone or the title plus the banner, so this count is the offset
        // from adapter position to result index.
        return banner == null ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        // With a banner, position 1 is the banner; without one, position 1 is already the first
        // job.
        return position < headCount() ? TYPE_BANNER : TYPE_JOB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.famous_item_section_title
                : viewType == TYPE_BANNER ? R.layout.famous_item_banner : R.layout.famous_item_company_job;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TITLE) {
            ((TextView) holder.itemView.findViewById(R.id.tv_section_title)).setText("名企兼职");
        } else if (type == TYPE_BANNER) {
            ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.iv_banner), banner.image);
            holder.itemView.setOnClickListener(v -> JumpUtil.jump(v.getContext(), banner));
        } else {
            // Subtracts the head: with a banner, position 2 reads results[0]; without one,
            // position 1 does.
            final WorkEntity job = pagePartJobs.getResults().get(position - headCount());
            ((TextView) holder.itemView.findViewById(R.id.tv_job_title)).setText(job.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_job_salary)).setText(job.getSalary());
            ((TextView) holder.itemView.findViewById(R.id.tv_job_tag)).setText("兼职");
            holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                    .withLong("partJobId", job.getPartJobId()).navigation(v.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        if (pagePartJobs == null || pagePartJobs.getResults() == null) {
            // No data yet means no rows at all, title and banner included; an empty result list
            // still gives the head rows.
            return 0;
        }
        return headCount() + pagePartJobs.getResults().size();
    }
}
