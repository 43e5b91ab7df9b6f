package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * A node of a two-level class filter.
 */
public interface IFilterClass {
    String getClassId();

    String getClassName();

    String getFilterClassLevel();

    List<IFilterClass> getSecondClass();
}
