package com.obdatix.customer.jobs.famouscompany.contract.jobs;

/**
 * Loads a business district's jobs page by page.
 */
public interface JobsPresenter {

    /** 1: famous companies' jobs, 2: all jobs nearby. */
    void setPageType(int pageType);

    /** sortType 2: nearest, 5: highest pay, 3: newest; pageNum from 1. */
    void getPageList(int companyAreaId, int sortType, int pageNum);
}
