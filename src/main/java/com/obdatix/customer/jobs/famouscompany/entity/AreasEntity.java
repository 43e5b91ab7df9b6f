/*
 * Holds one area option (area id, owning town id, display name) that can be passed between Android
 * components as a Parcelable and offered as a filter entry, where the name is the shown text and
 * the area id, as a string, is the key.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreasEntity implements Parcelable, IFilterEntity {

    private int areaId;
    private int townId;
    private String areaName;

    public AreasEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (int, int, string); changing either
     * side alone misaligns every later read.
     */
    protected AreasEntity(Parcel in) {
        areaId = in.readInt();
        townId = in.readInt();
        areaName = in.readString();
    }

    public static final Creator<AreasEntity> CREATOR = new Creator<AreasEntity>() {
        @Override
        public AreasEntity createFromParcel(Parcel in) {
            return new AreasEntity(in);
        }

        @Override
        public AreasEntity[] newArray(int size) {
            return new AreasEntity[size];
        }
    };

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public int getTownId() {
        return townId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaId);
        dest.writeInt(townId);
        dest.writeString(areaName);
    }

    @Override
    public String showTxt() {
        return areaName;
    }

    @Override
    public String getFilterKey() {
        // Converts the int id to text, e.g. areaId 12 gives the key "12".
        return String.valueOf(areaId);
    }
}
