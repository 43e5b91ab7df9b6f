/*
 * Carries one key/value filter option between screens as a Parcelable, and serves it to flat
 * filter lists through IFilterEntity, shown by value and sent by key.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter option sent as key and display value.
 */
public class KeyValueEntity implements Parcelable, IFilterEntity {
    private String key;
    private String value;

    public KeyValueEntity() {
    }

    /**
     * Reads key before value, the order writeToParcel writes them; changing one order without the
     * other swaps the two fields.
     */
    protected KeyValueEntity(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<KeyValueEntity> CREATOR = new Creator<KeyValueEntity>() {
        @Override
        public KeyValueEntity createFromParcel(Parcel in) {
            return new KeyValueEntity(in);
        }
    
        @Override
        public KeyValueEntity[] newArray(int size) {
            return new KeyValueEntity[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String showTxt() {
        return value;
    }

    @Override
    public String getFilterKey() {
        return key;
    }
}
