/*
 * Shows recommended jobs in a two-column vlayout grid. Each cell is an ImageView built in code,
 * 100dp high and centre-cropped, that loads the job's image. A tap routes to the work detail with
 * the job's businessId as partJobId.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended jobs, two a row, each its picture; a tap opens the job.
 */
public class ExperienceRecommendJobAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Never null, because setData turns null into an empty list. setData does not notify, so a
     * caller changing data later must notify itself.
     */
    private List<JumpEntity> data;

    public ExperienceRecommendJobAdapter(Context context, List<JumpEntity> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<JumpEntity> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 100dp is converted to pixels with the screen density; at density 3 this is 300 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, parent.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JumpEntity job = data.get(position);
        ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView, job.image);
        // The listener captures this position's JumpEntity, and businessId is passed as a long.
        holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", job.businessId)
                .navigation(v.getContext()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
