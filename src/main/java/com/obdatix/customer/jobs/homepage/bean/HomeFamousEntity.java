/*
 * Serializable data for a famous-company block: an area id, a place name, a surrounding-post
 * count, a list of image strings and a job list, plus a tip and its identification number. Getters
 * for text and lists never return null, while the int fields default to 0.
 */
package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFamousEntity implements Serializable {

    private int companyAreaId;
    private String placeName;
    private int surroundingPosts;
    private List<String> loginImages;
    private List<HomeJobListEntity> jobHomeList;

    private String tip;

    private int tipIdentification;

    public String getTip() {
        // A null tip reads as "", so callers can test isEmpty without a null check.
        return tip == null ? "" : tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getCompanyAreaId() {
        return companyAreaId;
    }

    public void setCompanyAreaId(int companyAreaId) {
        this.companyAreaId = companyAreaId;
    }

    public int getTipIdentification() {
        return tipIdentification;
    }

    public void setTipIdentification(int tipIdentification) {
        this.tipIdentification = tipIdentification;
    }

    public String getPlaceName() {
        return placeName == null ? "" : placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getSurroundingPosts() {
        return surroundingPosts;
    }

    public void setSurroundingPosts(int surroundingPosts) {
        this.surroundingPosts = surroundingPosts;
    }

    public List<String> getLoginImages() {
        // The empty list is new on each call and is not stored, so items added to it are lost; set
        // a list first if changes must be kept.
        return loginImages == null ? new ArrayList<>() : loginImages;
    }

    public void setLoginImages(List<String> loginImages) {
        this.loginImages = loginImages;
    }

    public List<HomeJobListEntity> getJobHomeList() {
        return jobHomeList == null ? new ArrayList<>() : jobHomeList;
    }

    public void setJobHomeList(List<HomeJobListEntity> jobHomeList) {
        this.jobHomeList = jobHomeList;
    }
}
