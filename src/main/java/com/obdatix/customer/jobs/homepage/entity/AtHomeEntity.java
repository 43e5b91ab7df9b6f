/*
 * Serializable home-page payload holding one bottom JumpEntity, a list of top JumpEntity entries
 * and a single HomeTitleItemBean, exposed through plain getters and setters. Every field is null
 * until set. The list getter returns the stored list itself, so changes made through it show up in
 * this entity.
 */
package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.lib.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AtHomeEntity extends BaseEntity implements Serializable {
    private JumpEntity bottomLocation;
    private List<JumpEntity> topLocations;
    private HomeTitleItemBean home;

    public JumpEntity getBottomLocation() {
        return bottomLocation;
    }

    public void setBottomLocation(JumpEntity bottomLocation) {
        this.bottomLocation = bottomLocation;
    }

    public List<JumpEntity> getTopLocations() {
        return topLocations;
    }

    public void setTopLocations(List<JumpEntity> topLocations) {
        this.topLocations = topLocations;
    }

    public HomeTitleItemBean getHome() {
        return home;
    }

    public void setHome(HomeTitleItemBean home) {
        this.home = home;
    }
}
