package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A page of internships the user signed up for.
 */
public class InternSignListBean {
    private List<InternSignBean> practiceApplyVOs;
    private int pageNum;
    private int totalPageNum;

    public List<InternSignBean> getPracticeApplyVOs() {
        return practiceApplyVOs;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
