package com.obdatix.customer.jobs.job.entity;

import java.util.Calendar;

/**
 * A day picked in the date picker. The month is 0-based like Calendar.MONTH; getTimeStamp
 * gives midnight of that day in local time, in milliseconds.
 */
public class SelectedDateBean {
    private int year;
    private int month;
    private int day;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
