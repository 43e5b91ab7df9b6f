package com.obdatix.customer.me.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of a tab layout; it has no icons (0).
 */
public class TabData implements CustomTabEntity {
    private String title;

    public TabData(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
