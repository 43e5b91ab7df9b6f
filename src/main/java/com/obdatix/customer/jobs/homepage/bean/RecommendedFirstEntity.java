/*
 * Serializable data for a home-page section: a new-person flag, focus and channel JumpEntity
 * lists, and two HomeTitleItemBean groups, location and starCompany. Getters return fields
 * unchanged, so unset lists and groups are null and newPerson defaults to false.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

public class RecommendedFirstEntity implements Serializable{

    private boolean newPerson;
    private List<JumpEntity> focuses;
    private List<JumpEntity> channels;
    /**
     * Here location is a whole HomeTitleItemBean, not the int location held inside that bean.
     */
    private HomeTitleItemBean location;
    private HomeTitleItemBean starCompany;
    public boolean isNewPerson() {
        return newPerson;
    }

    public void setNewPerson(boolean newPerson) {
        this.newPerson = newPerson;
    }

    public List<JumpEntity> getFocuses() {
        return focuses;
    }

    public void setFocuses(List<JumpEntity> focuses) {
        this.focuses = focuses;
    }

    public List<JumpEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<JumpEntity> channels) {
        this.channels = channels;
    }

    public HomeTitleItemBean getLocation() {
        return location;
    }

    public void setLocation(HomeTitleItemBean location) {
        this.location = location;
    }

    public HomeTitleItemBean getStarCompany() {
        return starCompany;
    }

    public void setStarCompany(HomeTitleItemBean starCompany) {
        this.starCompany = starCompany;
    }
}
