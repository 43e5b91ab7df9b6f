/*
 * Serializable group of four HomeTitleItemBean sections, interest, home, today and
 * qualityRecommends, each read and written as stored with no defaults, so unset ones are null.
 */
package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

public class RecommendSecondEntity implements Serializable{

    private HomeTitleItemBean interest;
    private HomeTitleItemBean home;
    private HomeTitleItemBean today;
    //品质推荐
    private HomeTitleItemBean qualityRecommends;

    public HomeTitleItemBean getToday() {
        return today;
    }

    public void setToday(HomeTitleItemBean today) {
        this.today = today;
    }

    public HomeTitleItemBean getHome() {
        return home;
    }

    public void setHome(HomeTitleItemBean home) {
        this.home = home;
    }

    public HomeTitleItemBean getInterest() {
        return interest;
    }

    public void setInterest(HomeTitleItemBean interest) {
        this.interest = interest;
    }

    public HomeTitleItemBean getQualityRecommends() {
        return qualityRecommends;
    }

    public void setQualityRecommends(HomeTitleItemBean qualityRecommends) {
        this.qualityRecommends = qualityRecommends;
    }
}
