/*
 * Represents an industry with its list of positions, parcelled as key, chinese text, then the
 * typed position list. As a filter class it uses key as the id and chinese as the name, reports no
 * level, and offers its positions as the second-level classes.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PracticeIndustryPositionEntity implements Parcelable, IFilterClass {
    private String key;
    private String chinese;
    private List<PracticePositionsEntity> positions;

    public PracticeIndustryPositionEntity() {
    }

    /**
     * The order here must mirror writeToParcel, since Parcel fields carry no names.
     */
    protected PracticeIndustryPositionEntity(Parcel in) {
        key = in.readString();
        chinese = in.readString();
        positions = in.createTypedArrayList(PracticePositionsEntity.CREATOR);
    }

    public static final Creator<PracticeIndustryPositionEntity> CREATOR = new Creator<PracticeIndustryPositionEntity>() {
        @Override
        public PracticeIndustryPositionEntity createFromParcel(Parcel in) {
            return new PracticeIndustryPositionEntity(in);
        }

        @Override
        public PracticeIndustryPositionEntity[] newArray(int size) {
            return new PracticeIndustryPositionEntity[size];
        }
    };

    public void setKey(String key) {
        this.key = key;

    }

    public String getKey() {
        return key;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getChinese() {
        return chinese;
    }

    public void setPositions(List<PracticePositionsEntity> positions) {
        this.positions = positions;
    }

    public List<PracticePositionsEntity> getPositions() {
        return positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(chinese);
        dest.writeTypedList(positions);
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
        // Returns null rather than a level string, so callers of getFilterClassLevel must accept
        // null for this type.
        return null;
    }

    @Override
    public List<IFilterClass> getSecondClass() {
        // Positions are copied into a new interface-typed list, which requires
        // PracticePositionsEntity to be an IFilterClass. A null positions list makes addAll throw
        // NullPointerException.
        List<IFilterClass> filterClasses = new ArrayList<>();
        filterClasses.addAll(positions);
        return filterClasses;
    }
}
