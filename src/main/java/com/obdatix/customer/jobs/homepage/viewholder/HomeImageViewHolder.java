package com.obdatix.customer.jobs.homepage.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One home banner image page (layout home_image_item, image iv_home_image).
 */
public class HomeImageViewHolder extends RecyclerView.ViewHolder {

    public HomeImageViewHolder(View itemView) {
        super(itemView);
    }
}
