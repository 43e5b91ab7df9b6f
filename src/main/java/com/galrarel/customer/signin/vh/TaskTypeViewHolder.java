/*
 * Binds one task-type tab row: bindDataToView sets the label and switches between selected and
 * unselected styling, and it keeps a 1-based position for onPageResume, which reports
 * statisticTaskEventActionP with a tracking entity fixed per holder.
 */
package com.galrarel.customer.signin.vh;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.entity.StatisticsUtil;

import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

public class TaskTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView typeView;
    public View selectedView;
    public int position;
    /**
     * Each holder builds its own tracking entity with fixed ids, and no method here changes it.
     */
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(2031L, 1003L);
    public TaskTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        typeView = itemView.findViewById(R.id.tv_type);
        selectedView = itemView.findViewById(R.id.view_selected);
    }

    public static TaskTypeViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_ww_item_task_type_layout, parent, false);
        TaskTypeViewHolder holder = new TaskTypeViewHolder(itemView);
        return holder;
    }

    public void bindDataToView(String type, boolean isSelected, int position) {
        this.position = position + 1;
        typeView.setText(type);
        // Both branches set the background, the indicator visibility, the text color and the
        // typeface, so a recycled row never keeps styling from its previous state.
        if (isSelected) {
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            selectedView.setVisibility(View.VISIBLE);
            typeView.setTextColor(Color.parseColor("#000000"));

            typeView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            selectedView.setVisibility(View.GONE);
            typeView.setTextColor(Color.parseColor("#6C6C6C"));
            typeView.setTypeface(Typeface.DEFAULT);
            // An alpha of zero makes the unselected background fully transparent.
            itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void onPageResume() {
        StatisticsUtil.statisticTaskEventActionP(trackPosition, position, 0L);
    }

    /**
     * The tag holds the raw adapter position, not the 1-based field, so one shared listener can
     * call getTag to tell which row was tapped.
     */
    public void setOnItemClickListener(View.OnClickListener listener, int position) {
        itemView.setTag(position);
        itemView.setOnClickListener(listener);
    }
}
