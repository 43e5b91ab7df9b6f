package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * Filter config of a list page: two flat option lists and one class tree.
 */
public abstract class IFilterEntityAdapter {
    public abstract List<IFilterEntity> getFirstFilter();

    public abstract List<IFilterEntity> getSecondFilter();

    public abstract List<IFilterClass> getFilterClass();
}
