/*
 * Shows a list of JumpEntity items as pictures in a RecyclerView. Each row loads the entity's
 * image and, on tap, hands the entity to JumpUtil. The list is held by reference and replaced
 * through setData, which does not notify, so a caller that swaps the data after the first layout
 * must refresh the adapter itself.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Experience reports, each its picture; a tap opens where it jumps to.
 */
public class ExperienceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<JumpEntity> data;

    public ExperienceReportAdapter(Context context, List<JumpEntity> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<JumpEntity> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never have to
        // check for null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_experience, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JumpEntity item = data.get(position);
        ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.ivExperience), item.image);
        // The listener captures the item bound at this moment, and each rebind of a recycled row
        // replaces it.
        holder.itemView.setOnClickListener(v -> JumpUtil.jump(v.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
