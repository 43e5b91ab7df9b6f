package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * An option of a flat filter list: the text shown and the key sent.
 */
public interface IFilterEntity {
    String showTxt();

    String getFilterKey();
}
