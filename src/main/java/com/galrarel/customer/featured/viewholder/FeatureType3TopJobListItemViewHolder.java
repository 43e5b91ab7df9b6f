package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import lib.app.common.holder.callback.HolderCallback;

/**
 * One pinned job of the featured list: title and salary. A tap opens the job's detail; the apply
 * button goes to the host's callback. The type-4 list's item is this with its own callback kind.
 */
public class FeatureType3TopJobListItemViewHolder extends DataEngineSimpleHolder<WorkEntity> {

    public interface FeatureType3TopJobListItemViewHolderCallBack extends HolderCallback {
        void applyClick(WorkEntity workEntity, int position);
    }

    public FeatureType3TopJobListItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.featured_top_job_item);
    }

    @Override
    public void onBindViewHolder(WorkEntity data, int position) {
        ((TextView) getView(R.id.tv_top_job_title)).setText(data.getTitle());
        ((TextView) getView(R.id.tv_top_job_salary)).setText(data.getSalary());
        itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", data.getPartJobId())
                .navigation(getContext()));
        getView(R.id.tv_top_job_apply).setOnClickListener(v -> applyClick(data, position));
    }

    /** Tells the host's callback, when it is of this holder's kind, that the job's apply was tapped. */
    protected void applyClick(WorkEntity data, int position) {
        if (getHolderCallback() instanceof FeatureType3TopJobListItemViewHolderCallBack) {
            ((FeatureType3TopJobListItemViewHolderCallBack) getHolderCallback()).applyClick(data, position);
        }
    }
}
