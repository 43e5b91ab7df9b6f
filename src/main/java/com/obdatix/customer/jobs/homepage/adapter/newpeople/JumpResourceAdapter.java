/*
 * Gives the base adapter the resource list with no title, a column count of 2 and the given track.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.job.entity.JumpResource;

/**
 * A new-user section's entries (local, at home), two a row.
 */
public class JumpResourceAdapter extends HomeSectionAdapter {

    public JumpResourceAdapter(Activity activity, JumpResource resource, TrackPositionIdEntity track) {
        // resource must not be null; its list is passed on by reference.
        super(null, resource.resources, 2, track);
    }
}
