/*
 * Carries one internship filter option as a Parcelable and, through IFilterEntity, lets a flat
 * filter list show its chinese label and send its key.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An internship filter option (cycle, work days or sort rule): key with its Chinese label.
 */
public class PracticeCyclesEntity implements Parcelable, IFilterEntity {
    private String key;
    private String chinese;

    public PracticeCyclesEntity() {
    }

    /**
     * Fields are read key then chinese, matching the write order in writeToParcel; the two orders
     * must change together.
     */
    protected PracticeCyclesEntity(Parcel in) {
        key = in.readString();
        chinese = in.readString();
    }

    public static final Creator<PracticeCyclesEntity> CREATOR = new Creator<PracticeCyclesEntity>() {
        @Override
        public PracticeCyclesEntity createFromParcel(Parcel in) {
            return new PracticeCyclesEntity(in);
        }
    
        @Override
        public PracticeCyclesEntity[] newArray(int size) {
            return new PracticeCyclesEntity[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(chinese);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps the filter calls onto the fields: showTxt gives chinese and getFilterKey gives key, so
     * setChinese and setKey change what the list shows and sends.
     */
    @Override
    public String showTxt() {
        return chinese;
    }

    @Override
    public String getFilterKey() {
        return key;
    }
}
