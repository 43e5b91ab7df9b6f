package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A promotion of the at-home tab, two a row; with the guide on, its title tells to tap an entry.
 */
public class PromotionAdapter extends HomeSectionAdapter {

    public PromotionAdapter(List<JumpEntity> resources) {
        super(null, resources, 2, null);
    }

    public void setData(List<JumpEntity> resources) {
        setItems(resources);
        notifyDataSetChanged();
    }

    public void setShowGuide(boolean showGuide) {
        title = showGuide ? "点这里，在家也能赚钱" : null;
    }
}
