/*
 * A section that draws only a title and no entries.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;

/**
 * A section's title alone.
 */
public class TitleAdapter extends HomeSectionAdapter {

    public TitleAdapter(HomeTitleItemBean bean) {
        // A null bean or empty title leaves no items and no title, so the section shows zero rows.
        super(bean == null ? null : bean.getTitle(), null, 1, null);
    }
}
