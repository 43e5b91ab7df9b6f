package com.obdatix.customer.jobs.job.component;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The tags of the rating pages.
 */
public abstract class EvalTagAdapter<T> extends TagAdapter<T> {

    public EvalTagAdapter(List<T> data) {
        super(data);
    }
}
