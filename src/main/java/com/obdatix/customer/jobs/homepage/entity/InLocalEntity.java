/*
 * Serializable payload with the same bottom and top JumpEntity fields as AtHomeEntity, but
 * carrying a list of HomeTitleItemBean under homePartJobs instead of a single bean.
 */
package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.lib.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class InLocalEntity extends BaseEntity implements Serializable {
    private JumpEntity bottomLocation;
    private List<JumpEntity> topLocations;
    /**
     * Both list getters return the stored list rather than a copy, and return null until their
     * setter has run.
     */
    private List<HomeTitleItemBean> homePartJobs;

    public void setBottomLocation(JumpEntity bottomLocation) {
        this.bottomLocation = bottomLocation;
    }


    public JumpEntity getBottomLocation() {
        return bottomLocation;
    }

    public void setTopLocations(List<JumpEntity> topLocations) {
        this.topLocations = topLocations;
    }

    public List<JumpEntity> getTopLocations() {
        return topLocations;
    }

    public void setHomePartJobs(List<HomeTitleItemBean> homePartJobs) {
        this.homePartJobs = homePartJobs;
    }

    public List<HomeTitleItemBean> getHomePartJobs() {
        return homePartJobs;
    }

}
