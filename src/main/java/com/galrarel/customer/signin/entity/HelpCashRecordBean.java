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
     * One help-cash record row: what brought the cash (opening the bag, a friend's help), when,
     * and the amount as display text such as "+0.50元".
     */
    public static class ResultsBean {
        private String title;
        private String createTime;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }
    }
}
