package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A company's average rating and its rating tags.
 */
public class EvalSummaryResp {
    private EvalPageResp.AvgBean avg;
    private List<EvalTagBean> tags;

    public EvalPageResp.AvgBean getAvg() {
        return avg;
    }

    public List<EvalTagBean> getTags() {
        return tags;
    }
}
