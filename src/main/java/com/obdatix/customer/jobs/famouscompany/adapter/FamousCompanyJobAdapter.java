/*
 * Binds a brand's jobs into rows, each showing title, salary and a distance whose visibility
 * follows the city flag; a tap routes to the job detail with partJobId. Once an exposure map is
 * supplied, every bound row also writes an entry keyed by its position and tags its view with that
 * same key, so views can be paired with their data. Both setters only store values and trigger no
 * redraw.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.List;
import java.util.Map;

/**
 * A brand's jobs in the bottom sheet; the distance shows only for jobs in the user's city. A tap
 * opens the job; each row is registered in the exposure map under its position.
 */
public class FamousCompanyJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecommendWorkEntity> jobs;
    /**
     * Null until setComputerMap is called; while it is null, rows are bound without tracking.
     */
    private Map<String, ViewAndDataEntity> computerMap;
    private boolean onTheCity;

    public FamousCompanyJobAdapter(List<RecommendWorkEntity> jobs) {
        this.jobs = jobs;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    /**
     * Read in onBindViewHolder, so it affects rows bound after the call, not rows already on
     * screen.
     */
    public void setOnTheCity(boolean onTheCity) {
        this.onTheCity = onTheCity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_area_job, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecommendWorkEntity job = jobs.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(job.title);
        ((TextView) view.findViewById(R.id.tv_job_salary)).setText(job.salaryDesc);
        TextView distance = view.findViewById(R.id.tv_job_distance);
        distance.setText(job.distance);
        // Both branches set visibility because a recycled row may keep the state from its last
        // job.
        distance.setVisibility(onTheCity ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", job.partJobId).navigation(v.getContext()));
        if (computerMap != null) {
            String key = String.valueOf(position);
            JumpEntity track = new JumpEntity();
            track.businessId = job.partJobId;
            track.qtsRemark = job.qtsRemark;
            view.setTag(key);
            // Map.put replaces an earlier entry for the same position, so rebinding a row updates
            // its entry rather than adding another; position 0 becomes key "0" with rank 1.
            computerMap.put(key, new ViewAndDataEntity(new TrackPositionIdEntity(2010L, 1002L), position + 1, view, track));
        }
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }
}
