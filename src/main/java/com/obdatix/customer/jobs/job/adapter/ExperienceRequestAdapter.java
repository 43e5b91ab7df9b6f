/*
 * Lists experience pictures and, when the history flag is set, one extra row after them that
 * routes to the experience history page. The row type comes from the position alone: anything past
 * the end of the data is the history row. Neither setter notifies, so callers refresh the adapter
 * after changing the data or the flag.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Experiences, each its picture; a tap opens where it jumps to. With the history button, a last row opens
 * the past experiences.
 */
public class ExperienceRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HISTORY = 1;

    private List<JumpEntity> data;
    private boolean needShowHistoryButton;

    public ExperienceRequestAdapter(List<JumpEntity> data) {
        setData(data);
    }

    public void setData(List<JumpEntity> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setNeedShowHistoryButton(boolean needShowHistoryButton) {
        this.needShowHistoryButton = needShowHistoryButton;
    }

    @Override
    public int getItemCount() {
        // The history row adds one to the count only when the flag is on; with three items and the
        // flag set, this returns 4.
        return data.size() + (needShowHistoryButton ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the data size are items and the rest is the history row; with three
        // items, position 3 is TYPE_HISTORY. This agrees with getItemCount because that extra
        // position exists only while the flag is on.
        return position < data.size() ? TYPE_ITEM : TYPE_HISTORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_experience : R.layout.item_experience_history;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The history row has no data entry, so it binds only its click and returns before
        // data.get, which would be out of range at that position.
        if (getItemViewType(position) == TYPE_HISTORY) {
            holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/experience_history").navigation(v.getContext()));
            return;
        }
        JumpEntity item = data.get(position);
        ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.ivExperience), item.image);
        holder.itemView.setOnClickListener(v -> JumpUtil.jump(v.getContext(), item));
    }
}
