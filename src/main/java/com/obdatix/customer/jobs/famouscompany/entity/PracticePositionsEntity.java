/*
 * Carries one position as a Parcelable and fits it into a two-level class filter as a leaf node:
 * its key becomes the class id and its chinese text the class name.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A position under an industry in the internship class filter. It is a leaf: it has no level
 * and no second class.
 */
public class PracticePositionsEntity implements Parcelable, IFilterClass {
    private String key;
    private String chinese;

    public PracticePositionsEntity() {
    }

    /**
     * Reads key then chinese, the order writeToParcel uses; keep both orders in step.
     */
    protected PracticePositionsEntity(Parcel in) {
        key = in.readString();
        chinese = in.readString();
    }

    public static final Creator<PracticePositionsEntity> CREATOR = new Creator<PracticePositionsEntity>() {
        @Override
        public PracticePositionsEntity createFromParcel(Parcel in) {
            return new PracticePositionsEntity(in);
        }
    
        @Override
        public PracticePositionsEntity[] newArray(int size) {
            return new PracticePositionsEntity[size];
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

    @Override
    public String getClassId() {
        return key;
    }

    @Override
    public String getClassName() {
        return chinese;
    }

    @Override
    public String getFilterClassLevel() {
        // A null level marks no level, so code that reads the level has to allow for null here.
        return null;
    }

    @Override
    public List<IFilterClass> getSecondClass() {
        // Builds a new empty ArrayList on each call, so a caller always gets zero children, and
        // adding to the returned list never adds to this node.
        return new ArrayList<>();
    }
}
