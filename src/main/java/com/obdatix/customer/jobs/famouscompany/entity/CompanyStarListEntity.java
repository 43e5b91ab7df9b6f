/*
 * Serializable holder for one response that bundles a list of star company entries, a list of
 * integer ids, a PagePartJobsEntity and a PagePracticesEntity. It only stores and returns these
 * references with no checks or defaults, so any of them can be null.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;
import java.util.List;

public class CompanyStarListEntity implements Serializable {

    private List<CompanyStarEntity> companyStarList;
    private List<Integer> ids;
    private PagePartJobsEntity pagePartJobs;
    private PagePracticesEntity pagePractices;

    public List<CompanyStarEntity> getCompanyStarList() {
        return companyStarList;
    }

    public void setCompanyStarList(List<CompanyStarEntity> companyStarList) {
        this.companyStarList = companyStarList;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public PagePartJobsEntity getPagePartJobs() {
        return pagePartJobs;
    }

    public void setPagePartJobs(PagePartJobsEntity pagePartJobs) {
        this.pagePartJobs = pagePartJobs;
    }

    public PagePracticesEntity getPagePractices() {
        return pagePractices;
    }

    public void setPagePractices(PagePracticesEntity pagePractices) {
        this.pagePractices = pagePractices;
    }
}
