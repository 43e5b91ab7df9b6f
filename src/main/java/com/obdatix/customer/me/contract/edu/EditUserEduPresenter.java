/*
 * Loads the education entry, then saves it either as a new one with addEdu or as a change with
 * modifyEdu, which also takes the entry's id; both take the city id with the school fields.
 */
package com.obdatix.customer.me.contract.edu;

/**
 * Loads and saves the resume's education entry.
 */
public interface EditUserEduPresenter {

    void getEdu();

    void addEdu(String schoolType, String schoolId, String major, String startYear, String educationType,
                String townId, String schoolName);

    void modifyEdu(String schoolType, String schoolId, String major, String startYear, String educationType,
                   String userEducationId, String townId, String schoolName);
}
