/*
 * Inflates home_image_item into a HomeImageViewHolder. Binding leaves the holder untouched, and
 * the item count is 0, so a RecyclerView given this adapter lays out nothing by itself.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.viewholder.HomeImageViewHolder;

/**
 * Makes the home banner's image pages; the pager adapter (VPagerAdapter) binds them.
 */
public class HomeImageAdapter extends RecyclerView.Adapter<HomeImageViewHolder> {

    @Override
    public HomeImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The page is inflated against the parent for its layout params but not attached, as
        // RecyclerView requires.
        return new HomeImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeImageViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
