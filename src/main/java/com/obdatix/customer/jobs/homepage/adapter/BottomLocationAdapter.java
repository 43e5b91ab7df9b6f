/*
 * Wraps a single JumpEntity as a one-column HomeSectionAdapter with no title, so the section
 * always reports one tile.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.Collections;

/**
 * The one block closing a tab's list (more jobs).
 */
public class BottomLocationAdapter extends HomeSectionAdapter {

    public BottomLocationAdapter(JumpEntity bottom) {
        super(null, Collections.singletonList(bottom), 1, null);
    }

    /**
     * Unlike the first constructor, this one passes a tracking entity, which enables click records
     * and exposure keys.
     */
    public BottomLocationAdapter(Context context, JumpEntity bottom, TrackPositionIdEntity track) {
        super(null, Collections.singletonList(bottom), 1, track);
    }

    public void setData(JumpEntity bottom) {
        // setItems copies the singleton into a fresh list, and notifyDataSetChanged rebinds the
        // one section row.
        setItems(Collections.singletonList(bottom));
        notifyDataSetChanged();
    }
}
