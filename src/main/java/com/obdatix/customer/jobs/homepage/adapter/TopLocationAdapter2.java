/*
 * Hands the base section adapter no title and no track, the given list and a column count of 3;
 * setData swaps in a new list and redraws every row.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The local tab's top grid, three a row.
 */
public class TopLocationAdapter2 extends HomeSectionAdapter {

    public TopLocationAdapter2(List<JumpEntity> tops) {
        super(null, tops, 3, null);
    }

    public void setData(List<JumpEntity> tops) {
        setItems(tops);
        notifyDataSetChanged();
    }
}
