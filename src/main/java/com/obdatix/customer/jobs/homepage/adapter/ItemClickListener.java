package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A tap on a banner page of VPagerAdapter: hands the page's index and entry to the adapter.
 */
final class ItemClickListener implements View.OnClickListener {

    private final VPagerAdapter adapter;
    private final int position;
    private final JumpEntity jumpEntity;

    ItemClickListener(VPagerAdapter adapter, int position, JumpEntity jumpEntity) {
        this.adapter = adapter;
        this.position = position;
        this.jumpEntity = jumpEntity;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, jumpEntity, v);
    }
}
