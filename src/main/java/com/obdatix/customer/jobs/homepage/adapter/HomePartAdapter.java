package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;

/**
 * A titled part of jobs (local picks, at-home jobs, a local part). Style 0: two a row; style 1: one
 * a row. Customer parts show at most 4.
 */
public class HomePartAdapter extends HomeSectionAdapter {

    private final boolean limited;
    private boolean customer;
    private StatisticsBean moreStatistics;
    private StatisticsBean tagStatistics;

    public HomePartAdapter(HomeTitleItemBean bean, int style) {
        this(bean, style, false);
    }

    public HomePartAdapter(HomeTitleItemBean bean, int style, boolean limited) {
        super(bean.getTitle(), bean.getResources(), style == 0 ? 2 : 1, null);
        this.limited = limited;
    }

    public void setCustomer(boolean customer) {
        this.customer = customer;
    }

    public void setStatistics(StatisticsBean statistics, StatisticsBean moreStatistics) {
        setStatistics(statistics);
        this.moreStatistics = moreStatistics;
    }

    public void setTagStatistics(StatisticsBean tagStatistics) {
        this.tagStatistics = tagStatistics;
    }

    @Override
    protected int count() {
        return limited && customer ? Math.min(4, items.size()) : items.size();
    }
}
