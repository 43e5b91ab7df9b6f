package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * One page of help-cash records. end is true on the last page.
 */
public class HelpCashRecordBean {
    private List<ResultsBean> results;
    private boolean end;

    public List<ResultsBean> getResults() {
        return results;
    }

    public boolean isEnd() {
        return end;
    }

    /**
     * One help-cash record row.
     */
    public static class ResultsBean {
    }
}
