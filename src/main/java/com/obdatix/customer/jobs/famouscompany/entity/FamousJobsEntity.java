/*
 * Serializable model of one entry in a job listing, holding either job data or jump buttons as
 * told apart by dataType. Most string and list getters substitute an empty value for null so
 * callers can bind them without null checks. dataType, partJobId and salaryBo are returned as
 * stored.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamousJobsEntity implements Serializable {

    /**
     * dataType :             数据类型，1表示兼职数据，2表示跳转按钮
     * partJobId :            兼职id
     * distance :             距离
     * addressDetail :        地址
     * addressBuilding :      地址楼宇
     * jobDate :              工作日期
     * title :                兼职标题
     * salary :               兼职薪资
     * logo :                 兼职logo，当logo为空时展示默认图
     * qtsRemark :            备注,当qtsRemark为空时不展示
     * welfare :              福利与保障
     */

    private RecommendWorkEntity.Salary salaryBo;
    /**
     * Plain int with no default handling; an unset value reads as 0, which is neither of the two
     * documented types.
     */
    private int dataType;
    private long partJobId;
    private String distance;
    private String addressDetail;
    private String addressBuilding;
    private String jobDate;
    private String title;
    private String salary;
    private String logo;
    private String qtsRemark;
    private String welfare;
    private List<JumpEntity> jumps;
    private List<String> mNearbyList;

    public List<String> getNearbyList() {
        // A null list yields a fresh empty ArrayList on each call, so items added to that result
        // are not kept; store a list through setNearbyList instead.
        return mNearbyList == null ? new ArrayList<>() : mNearbyList;
    }

    public void setNearbyList(List<String> mNearbyList) {
        this.mNearbyList = mNearbyList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public String getDistance() {
        // Null becomes "" here and in the other string getters, so an unset field and an empty one
        // look the same to callers.
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddressDetail() {
        return addressDetail == null ? "" : addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddressBuilding() {
        return addressBuilding == null ? "" : addressBuilding;
    }

    public void setAddressBuilding(String addressBuilding) {
        this.addressBuilding = addressBuilding;
    }

    public String getJobDate() {
        return jobDate == null ? "" : jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalary() {
        return salary == null ? "" : salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getLogo() {
        // Returns "" for a null logo as well, which is the case the field notes pair with the
        // default image.
        return logo == null ? "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getQtsRemark() {
        return qtsRemark == null ? "" : qtsRemark;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public String getWelfare() {
        return welfare == null ? "" : welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public RecommendWorkEntity.Salary getSalaryBo() {
        // Unlike the string getters, this returns null when no salary object was set, so callers
        // must check it.
        return salaryBo;
    }

    public void setSalaryBo(RecommendWorkEntity.Salary salaryBo) {
        this.salaryBo = salaryBo;
    }

    public List<JumpEntity> getJumps() {
        // Same rule as getNearbyList: null gives a new empty list on each call, and changes to it
        // are lost.
        return jumps == null ? new ArrayList<>() : jumps;
    }

    public void setJumps(List<JumpEntity> jumps) {
        this.jumps = jumps;
    }
}
