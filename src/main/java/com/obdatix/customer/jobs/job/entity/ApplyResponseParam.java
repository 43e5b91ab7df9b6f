/*
 * Carries sign-up counts and flags read through getters, plus share texts and a name set through
 * setters; only name has both. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Sign-up state handed between the job detail and the sign-up result pages. authApply and
 * resumrApply are the extra sign-ups gained by verifying or completing the resume;
 * remainingApplyCount is -1 when unlimited.
 */
public class ApplyResponseParam implements Serializable {
    private int authApply;
    private int resumrApply;
    /**
     * Compare with -1 before counting down or showing it as a number.
     */
    private int remainingApplyCount;
    private boolean expendApplyNum;
    private boolean hasRemuse;
    private boolean practiceRemuse;
    private boolean userAuthenticate;
    private String announcedTime;
    private String shareDesc;
    private String shareToast;
    private String name;

    public int getAuthApply() {
        return authApply;
    }

    public int getResumrApply() {
        return resumrApply;
    }

    public int getRemainingApplyCount() {
        return remainingApplyCount;
    }

    public boolean isExpendApplyNum() {
        return expendApplyNum;
    }

    public boolean isHasRemuse() {
        return hasRemuse;
    }

    public boolean isPracticeRemuse() {
        return practiceRemuse;
    }

    public boolean isUserAuthenticate() {
        return userAuthenticate;
    }

    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareToast(String shareToast) {
        this.shareToast = shareToast;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
