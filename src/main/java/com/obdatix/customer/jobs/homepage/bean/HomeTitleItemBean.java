/*
 * Serializable titled section used by the home-page beans: a title, a resource list, a
 * sub-resource list, one JumpEntity to jump to and an int location. Getters return fields
 * unchanged, so the title and lists are null until set, unlike the defaulting getters of
 * HomeFamousEntity.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

public class HomeTitleItemBean implements Serializable{

    private String title;
    private List<JumpEntity> resources;
    private List<JumpEntity> subResources;
    private JumpEntity jumpResource;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int location;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<JumpEntity> getResources() {
        return resources;
    }

    public void setResources(List<JumpEntity> resources) {
        this.resources = resources;
    }

    public List<JumpEntity> getSubResources() {
        return subResources;
    }

    public void setSubResources(List<JumpEntity> subResources) {
        this.subResources = subResources;
    }

    public JumpEntity getJumpResource() {
        return jumpResource;
    }

    public void setJumpResource(JumpEntity jumpResource) {
        this.jumpResource = jumpResource;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
