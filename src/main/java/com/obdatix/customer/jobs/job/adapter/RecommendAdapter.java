/*
 * Binds recommended jobs into CommonJobVH rows. A tap routes to the job detail page with the job's
 * partJobId, and the sign button hands the job and holder to a RecommendSignListener. When both an
 * exposure map and a track position are present, each bind also records the row view and a
 * JumpEntity under a position key, so code holding the map can check exposure. The jobs list is
 * kept by reference and may be null.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.List;
import java.util.Map;

import lib.core.jobs.job.detail.listener.RecommendSignListener;

/**
 * Jobs like the one shown: a tap opens the job, the row's button signs up through the listener;
 * each row is watched for exposure under its position.
 */
public class RecommendAdapter extends RecyclerView.Adapter<CommonJobVH> {
    private final Context context;
    private final List<WorkEntity> jobs;
    private final TrackPositionIdEntity trackPosition;
    /**
     * Supplied by the caller; binding writes into it and never removes entries.
     */
    private Map<String, ViewAndDataEntity> computerMap;
    private RecommendSignListener signListener;

    public RecommendAdapter(Context context, List<WorkEntity> jobs, TrackPositionIdEntity trackPosition) {
        this.context = context;
        this.jobs = jobs;
        this.trackPosition = trackPosition;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setOnSignClickListener(RecommendSignListener listener) {
        this.signListener = listener;
    }

    @NonNull
    @Override
    public CommonJobVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonJobVH(LayoutInflater.from(context).inflate(R.layout.detail_item_recommend_job, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonJobVH holder, int position) {
        WorkEntity work = jobs.get(position);
        holder.bind(work);
        holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", work.getPartJobId()).navigation(v.getContext()));
        holder.signButton.setOnClickListener(v -> {
            // A click does nothing when no listener is set or when the job is already marked as
            // signed locally.
            if (signListener != null && !work.client_local_jobSigned) {
                signListener.onClick(work, holder);
            }
        });
        if (computerMap != null && trackPosition != null) {
            // Built as text: positionFir, then positionSec, then the one-based row number; with 5,
            // 2 and row 0 the key is "521".
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (position + 1);
            JumpEntity jump = new JumpEntity();
            jump.businessType = 1;
            jump.businessId = work.getPartJobId();
            jump.qtsRemark = work.qtsRemark;
            // The tag lets code that holds only the view find its map key.
            holder.itemView.setTag(key);
            // put replaces any earlier entry under the same key, so after recycling the map holds
            // the view last bound at that position.
            computerMap.put(key, new ViewAndDataEntity(trackPosition, position + 1, holder.itemView, jump));
        }
    }

    @Override
    public int getItemCount() {
        return jobs == null ? 0 : jobs.size();
    }
}
