/*
 * Shows the task categories as a single-choice row. checkedPosition holds the selected index. One
 * shared click listener reads the tapped position from the view's tag, moves the selection,
 * redraws every row and then calls the listener.
 */
package com.galrarel.customer.signin.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.vh.TaskTypeViewHolder;

import java.util.List;

/**
 * The task categories, one selected (the first at the start). Tapping another selects it and
 * tells the listener its position.
 */
public class TaskTypeAdapter extends RecyclerView.Adapter<TaskTypeViewHolder> {

    public interface OnCheckedChangeListener {
        void onChange(int position);
    }

    private final List<TaskTypeEntity> types;
    /**
     * Starts at 0, so the first category is selected before any tap. With an empty list, no row
     * matches it.
     */
    private int checkedPosition;
    private OnCheckedChangeListener checkedChangeListener;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast expects an Integer tag, the position passed to setOnItemClickListener at
            // bind.
            int position = (int) v.getTag();
            // A tap on the already selected category neither redraws nor calls the listener.
            if (position == checkedPosition) {
                return;
            }
            checkedPosition = position;
            // Rebinds all rows so both the old and the new selection redraw.
            notifyDataSetChanged();
            if (checkedChangeListener != null) {
                checkedChangeListener.onChange(position);
            }
        }
    };

    public TaskTypeAdapter(List<TaskTypeEntity> types) {
        // The caller's list is kept by reference. Later changes to it show only after a notify.
        this.types = types;
    }

    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    public TaskTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TaskTypeViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskTypeViewHolder holder, int position) {
        holder.bindDataToView(types.get(position).getTypename(), position == checkedPosition, position);
        holder.setOnItemClickListener(itemClickListener, position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
