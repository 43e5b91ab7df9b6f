/*
 * Carries one internship's id, title, salary text, company name, address and description for its
 * detail page. Fields have getters but no setters, so nothing outside the class can change them
 * through this type once filled.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * An internship as its detail page shows it.
 */
public class PracticeDetailEntity {
    private long practiceId;
    private String title;
    private String salary;
    private String companyName;
    private String address;
    private String description;

    public long getPracticeId() {
        return practiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }
}
