/*
 * Lists the diaries of a volunteer job in a list the adapter owns. updateDataSet replaces its
 * contents, and addDataSet appends a page, notifying only the inserted range. Each row shows the
 * title, the writer's name and the first picture URL if there is one. A tap routes to the diary
 * detail with the diary's id.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The diaries of a volunteer job: first picture, title and writer; a tap opens the diary.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryHolder> {
    private final Context context;
    /**
     * The adapter's own list: callers' lists are copied in, so later changes to those lists do not
     * show here.
     */
    private final List<DiaryItemResp> diaries = new ArrayList<>();

    public DiaryAdapter(Context context) {
        this.context = context;
    }

    public void updateDataSet(List<DiaryItemResp> list) {
        // A null list clears the rows and still notifies.
        diaries.clear();
        if (list != null) {
            diaries.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataSet(List<DiaryItemResp> list) {
        // A null or empty page returns early without notifying.
        if (list == null || list.isEmpty()) {
            return;
        }
        // For example, 10 diaries plus a page of 5 notify an insertion of 5 items starting at
        // position 10, that is positions 10 to 14.
        int start = diaries.size();
        diaries.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public DiaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiaryHolder(LayoutInflater.from(context).inflate(R.layout.item_volunteer_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryHolder holder, int position) {
        DiaryItemResp diary = diaries.get(position);
        holder.title.setText(diary.getTitle());
        holder.name.setText(diary.getReleaseName());
        // Holders are reused, so the cover's visibility is set in both branches. Otherwise a row
        // without pictures could keep a recycled row's cover.
        if (diary.getUrls() != null && !diary.getUrls().isEmpty()) {
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getLoader().displayImage(holder.cover, diary.getUrls().get(0), R.drawable.place_holder);
        } else {
            holder.cover.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Taps on a diary with an empty or null id do nothing.
            if (!TextUtils.isEmpty(diary.getId())) {
                RouteBuilder.newInstance("/jobs/diary/detail").withString("id", diary.getId()).navigation(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    static class DiaryHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView name;

        DiaryHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.diary_cover);
            title = itemView.findViewById(R.id.diary_title);
            name = itemView.findViewById(R.id.diary_name);
        }
    }
}
