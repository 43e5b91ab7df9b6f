/*
 * Shows the given entries as an untitled, one-column section.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The entries under a promotion, one a row.
 */
public class PromotionSubAdapter extends HomeSectionAdapter {

    /**
     * No title and no tracking entity, so taps jump without a click record and no exposure keys
     * are made.
     */
    public PromotionSubAdapter(Context context, List<JumpEntity> subResources) {
        super(null, subResources, 1, null);
    }
}
