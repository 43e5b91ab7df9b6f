/*
 * A title-only section: it gives the base adapter a title, no items, one column and the given
 * track.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.job.entity.JumpResource;

/**
 * The title over the new-user interest entries.
 */
public class InterestHeaderAdapter extends HomeSectionAdapter {

    public InterestHeaderAdapter(Activity activity, JumpResource interest, TrackPositionIdEntity track) {
        // interest and its resources must not be null; e.g. 5 resources give the title "兴趣兼职 ·
        // 5个".
        super("兴趣兼职 · " + interest.resources.size() + "个", null, 1, track);
    }
}
