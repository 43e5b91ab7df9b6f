/*
 * Shows a company's images, one per cell, loading each image URL into the cell with a placeholder.
 * updateDataSet replaces the whole list and redraws.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.CompanyImage;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's gallery, one picture a cell.
 */
public class CompanyImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CompanyImage> images = new ArrayList<>();

    public void updateDataSet(List<CompanyImage> images) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
        // non-null list is kept as given, not copied.
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of item_company_image is cast straight to ImageView, so that layout's root must
        // be an ImageView.
        ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView, images.get(position).getImage(),
                R.drawable.qts_image_placeholder);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
