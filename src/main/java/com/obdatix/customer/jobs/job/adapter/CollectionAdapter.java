/*
 * Binds favourite internships into item_company_practice rows, showing the title and pay. A null
 * entry shows a fixed placeholder title and empty pay. When a caller has set the exposure map,
 * each bound non-null row adds a ViewAndDataEntity to it under its position string and tags its
 * view with that same key. The position id entity is carried into every such entry.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.mobile.qtsui.recycler.TitanAdapter;

import java.util.Map;

/**
 * Favourite internships, one row each: title and pay (a removed internship comes as null and shows
 * as gone). Each bound row is put in the exposure map under its position, which is also its tag.
 */
public class CollectionAdapter extends TitanAdapter<PracticesMode> {

    /**
     * Copied into every exposure entry, and null if never set.
     */
    private TrackPositionIdEntity positionIdEntity;
    /**
     * A map owned by the caller. Binds write to it under keys "0", "1", and so on, so rebinding a
     * position overwrites its earlier entry.
     */
    private Map<String, ViewAndDataEntity> computerMap;

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_practice, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PracticesMode practice = getData().get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(practice == null ? "该实习已失效" : practice.getTitle());
        ((TextView) view.findViewById(R.id.tv_job_salary)).setText(practice == null ? "" : practice.getSalary());
        // Null rows and a missing map record nothing.
        if (computerMap != null && practice != null) {
            String key = String.valueOf(position);
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessId = practice.getPracticeId();
            // The jump carries the practice id with a fixed businessType of 3.
            jumpEntity.businessType = 3;
            view.setTag(key);
            // The entry's position is one-based: row 0 is recorded as 1.
            computerMap.put(key, new ViewAndDataEntity(positionIdEntity, position + 1, view, jumpEntity));
        }
    }
}
