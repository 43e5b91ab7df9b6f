/*
 * Plain holder of one resume education entry: public fields, some of them with getters and
 * setters, and no logic.
 */
package com.obdatix.customer.me.entity;

import com.obdatix.common.entity.KVBean;

import java.io.Serializable;

/**
 * Education entry of the resume. schoolType and educationType are keys such as "COLLEGE",
 * "HIGH_SCHOOL" or "OTHER" with their display values; userEducationId is empty for a new entry.
 */
public class UserEduBean implements Serializable {
    /**
     * Empty for an entry not yet saved; modifyEdu in EditUserEduPresenter takes this id to change
     * a saved entry.
     */
    public String userEducationId;
    public KVBean schoolType;
    public KVBean educationType;
    /**
     * schoolId and schoolName describe the same school, and their setters change each one alone,
     * so a change of school needs both set to keep them matching.
     */
    public String schoolId;
    public String schoolName;
    public String major;
    /**
     * Kept as text, the form in which addEdu and modifyEdu take it.
     */
    public String startYear;
    /**
     * townId is the value the save calls take; townName is kept beside it and needs updating
     * together with it.
     */
    public String townId;
    public String townName;

    public KVBean getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(KVBean schoolType) {
        this.schoolType = schoolType;
    }

    public KVBean getEducationType() {
        return educationType;
    }

    public void setEducationType(KVBean educationType) {
        this.educationType = educationType;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }
}
