package com.obdatix.customer.jobs.job.component;

import com.obdatix.customer.jobs.job.entity.SelectedDateBean;

import java.util.List;

/**
 * The days picked when the date picker closes (empty when nothing was confirmed).
 */
public interface OnDateSelectedListener {
    void onSelectedDateDismiss(List<SelectedDateBean> list);
}
