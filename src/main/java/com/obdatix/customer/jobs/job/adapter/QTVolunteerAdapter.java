/*
 * Shows JumpEntity pictures in a RecyclerView, with an optional footer entity appended as the last
 * row, and passes each tap to an OnItemClickListener. updateDataSet copies the items into an owned
 * list, while the footer and the listener are set separately. Both data setters refresh the whole
 * list.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.listener.OnItemClickListener;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A volunteer tab's resources, then its footer resource if it has one; each shows its picture
 * and hands a tap to the click listener.
 */
public class QTVolunteerAdapter extends RecyclerView.Adapter<QTVolunteerAdapter.Holder> {
    private final List<JumpEntity> items = new ArrayList<>();
    private JumpEntity footer;
    private OnItemClickListener<JumpEntity> onItemClick;

    public void setOnItemClick(OnItemClickListener<JumpEntity> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void updateDataSet(List<JumpEntity> list) {
        items.clear();
        // The list must not be null, since addAll throws NullPointerException on null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterData(JumpEntity footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_twenty_money_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Positions past the items belong to the footer; with two items and a footer, position 2
        // binds the footer. This branch is reached only when the footer is non-null, because
        // getItemCount counts it only then.
        JumpEntity entity = position < items.size() ? items.get(position) : footer;
        if (entity.image != null) {
            ImageLoaderHolder.getLoader().displayImage(holder.image, Uri.parse(entity.image));
        }
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still receives taps;
            // the position passed is the one captured at bind time.
            if (onItemClick != null) {
                onItemClick.onClick(entity, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while it is set.
        return items.size() + (footer == null ? 0 : 1);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.jobs_twenty_image);
        }
    }
}
