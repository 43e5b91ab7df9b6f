/*
 * Gives the base adapter the interest's resource list with no title, one column and the given
 * track.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.job.entity.JumpResource;

/**
 * The new-user interest entries, one a row.
 */
public class InterestResourceAdapter extends HomeSectionAdapter {

    public InterestResourceAdapter(Activity activity, JumpResource interest, TrackPositionIdEntity track) {
        // interest must not be null; its list is passed on by reference.
        super(null, interest.resources, 1, track);
    }
}
