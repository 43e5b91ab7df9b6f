/*
 * Serializable data for a home-page section made of a jobFlash entry, an operatings list and four
 * HomeTitleItemBean groups: experices, travels, novels and partJobs. Every getter returns the
 * stored value, so unset objects and lists are null.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

public class InterstingFirstEntity implements Serializable{

    private JumpEntity jobFlash;
    /**
     * Kept apart from jobFlash, so a flash entity can be present while this flag is false; the
     * flag defaults to false.
     */
    private boolean showJobFlash;

    private List<JumpEntity> operatings;
    private HomeTitleItemBean experices;
    private HomeTitleItemBean travels;
    private HomeTitleItemBean novels;
    private HomeTitleItemBean partJobs;


    public JumpEntity getJobFlash() {
        return jobFlash;
    }

    public void setJobFlash(JumpEntity jobFlash) {
        this.jobFlash = jobFlash;
    }

    public boolean isShowJobFlash() {
        return showJobFlash;
    }

    public void setShowJobFlash(boolean showJobFlash) {
        this.showJobFlash = showJobFlash;
    }

    public List<JumpEntity> getOperatings() {
        return operatings;
    }

    public void setOperatings(List<JumpEntity> operatings) {
        this.operatings = operatings;
    }

    public HomeTitleItemBean getExperices() {
        return experices;
    }

    public void setExperices(HomeTitleItemBean experices) {
        this.experices = experices;
    }

    public HomeTitleItemBean getTravels() {
        return travels;
    }

    public void setTravels(HomeTitleItemBean travels) {
        this.travels = travels;
    }

    public HomeTitleItemBean getNovels() {
        return novels;
    }

    public void setNovels(HomeTitleItemBean novels) {
        this.novels = novels;
    }

    public HomeTitleItemBean getPartJobs() {
        return partJobs;
    }

    public void setPartJobs(HomeTitleItemBean partJobs) {
        this.partJobs = partJobs;
    }


}
