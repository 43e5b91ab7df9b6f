/*
 * Shows one focus from a list at a time in a single-tile section. For more than one focus, a
 * main-thread ticker advances to the next focus and rebinds. cancelTimer removes the pending post.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.component.listener.ReComputeListener;

import java.util.List;

/**
 * The focus banner: one focus at a time, turning to the next every 3 s until cancelTimer.
 */
public class FocusAdapter extends HomeSectionAdapter {

    /**
     * The rotation period in milliseconds, used as both the delay before the first step and the
     * delay between steps.
     */
    static final long PERIOD_MS = 3000;
    private final List<JumpEntity> focuses;
    private int current;

    private FocusAdapter(List<JumpEntity> focuses, TrackPositionIdEntity track) {
        // subList(0, 1) needs at least one focus. An empty list throws IndexOutOfBoundsException
        // here.
        super(null, focuses.subList(0, 1), 1, track);
        this.focuses = focuses;
    }

    public static FocusAdapter createAdapter(Context context, List<JumpEntity> focuses, RecyclerView.RecycledViewPool pool,
                                             ReComputeListener listener, TrackPositionIdEntity track) {
        FocusAdapter adapter = new FocusAdapter(focuses, track);
        // A single focus never rotates, so no ticker is started for it.
        if (focuses.size() > 1) {
            adapter.startTicker(PERIOD_MS, adapter::next);
        }
        return adapter;
    }

    private void next() {
        // Example: with 3 focuses, current goes 0, 1, 2, 0.
        current = (current + 1) % focuses.size();
        setItems(focuses.subList(current, current + 1));
        notifyDataSetChanged();
    }

    public void cancelTimer() {
        stopTicker();
    }
}
