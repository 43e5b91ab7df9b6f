/*
 * Wraps one BaseList page of EvalBean items. The nested AvgBean is the average shape that
 * EvalSummaryResp and the view's showScore reuse.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.BaseList;

/**
 * A page of company evaluations.
 */
public class EvalPageResp {
    private BaseList<EvalBean> pageInfo;

    public BaseList<EvalBean> getPageInfo() {
        return pageInfo;
    }

    /**
     * Average score (0..5) with its description.
     */
    public static class AvgBean {
        private float avg;
        private String content;

        public float getAvg() {
            return avg;
        }

        public String getContent() {
            return content;
        }
    }
}
