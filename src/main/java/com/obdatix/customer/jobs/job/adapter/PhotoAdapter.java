/*
 * Shows a list of photo URLs in a RecyclerView, one image item each, loading each through the
 * image loader with the place_holder drawable passed along.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;

/**
 * The photos of a job in a horizontal row.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    /**
     * Kept by reference and may be null, which getItemCount treats as no photos.
     */
    private final List<String> photos;

    public PhotoAdapter(List<String> photos) {
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        ImageLoaderHolder.getLoader().displayImage(holder.image, photos.get(position), R.drawable.place_holder);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    /**
     * Looks up the ImageView once when the row is created, so binding does no view search.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.job_photo);
        }
    }
}
