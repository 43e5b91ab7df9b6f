/*
 * Holds the game-task rows for a RecyclerView and binds each row with its position and the shared
 * track position. The visible flag, set by the page, decides whether binding also calls the
 * holder's onPageResume. Rows bound while the page is hidden report nothing.
 */
package com.galrarel.customer.signin.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.customer.signin.vh.TaskItemViewHolder;
import com.obdatix.common.entity.TrackPositionIdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of game tasks. While the page is visible, each row reports its exposure when bound.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskItemViewHolder> {

    private final TrackPositionIdEntity trackPosition;
    private final List<WoWanTaskEntity> tasks = new ArrayList<>();
    /**
     * Read only at bind time. Changing it does not rebind rows already on screen.
     */
    private boolean visible;

    public TaskListAdapter(TrackPositionIdEntity trackPosition) {
        this.trackPosition = trackPosition;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Replaces the rows; the caller notifies the list. */
    public void setList(List<WoWanTaskEntity> list) {
        // A null list clears the rows and adds none.
        tasks.clear();
        if (list != null) {
            tasks.addAll(list);
        }
    }

    /** Appends rows; the caller notifies the list. */
    public void append(List<WoWanTaskEntity> list) {
        if (list != null) {
            tasks.addAll(list);
        }
    }

    @NonNull
    @Override
    public TaskItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TaskItemViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskItemViewHolder holder, int position) {
        // Every row gets the same trackPosition that was given at construction.
        holder.bindViewToData(tasks.get(position), position, trackPosition);
        if (visible) {
            holder.onPageResume();
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
