/*
 * Adapts a list of JumpEntity pictures for a RecyclerView, one item each. Tapping an item records
 * a click, when a tracking entity is set, and then jumps to the entity.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;

/**
 * A list of resource pictures; a tap opens the resource and records the click at its position.
 */
public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.Holder> {

    /**
     * The list is held as given, so the caller's later changes show after the caller notifies.
     */
    private final List<JumpEntity> entities;
    private final Context context;
    private StatisticsBean statistic;
    private TrackPositionIdEntity positionIdEntity;

    public ResourceAdapter(List<JumpEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    public void setStatistic(StatisticsBean statistic) {
        this.statistic = statistic;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context, not the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_item_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JumpEntity entity = entities.get(position);
        // An empty image string skips loading, leaving the ImageView as it is.
        if (!StringUtil.isEmpty(entity.image)) {
            ImageLoaderHolder.getLoader().displayImage(holder.image, Uri.parse(entity.image));
        }
        // The click records the 1-based position, so the first item is reported as 1.
        holder.itemView.setOnClickListener(v -> {
            if (positionIdEntity != null) {
                EventStatisticsUtil.statisticNewEventActionC(positionIdEntity, position + 1, entity);
            }
            // The jump happens whether or not a tracking entity is set.
            JumpUtil.jump(context, entity);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return entities == null ? 0 : entities.size();
    }

    /**
     * Caches the image view found once per inflated item.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_resource);
        }
    }
}
