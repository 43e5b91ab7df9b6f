/*
 * Models a classification that may hold child classifications of its own type, forming a tree that
 * is parcelled recursively. It is both a filter entry (shown by name, keyed by id) and a filter
 * class whose id, name, level and children are exposed through the filter-class methods, with ids
 * and levels turned into strings.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassificationsEntity implements Parcelable, IFilterClass, IFilterEntity {
    private int classificationId;
    private String name;
    private String classifyDesc;
    private int classLevel;
    private List<ClassificationsEntity> secondClassifications;

    public ClassificationsEntity() {
    }

    /**
     * Read order must mirror writeToParcel: id, name, description, level, then the child list. The
     * child list is rebuilt with this class's own CREATOR, so nested levels unpack the same way.
     */
    protected ClassificationsEntity(Parcel in) {
        classificationId = in.readInt();
        name = in.readString();
        classifyDesc = in.readString();
        classLevel = in.readInt();
        secondClassifications = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<ClassificationsEntity> CREATOR = new Creator<ClassificationsEntity>() {
        @Override
        public ClassificationsEntity createFromParcel(Parcel in) {
            return new ClassificationsEntity(in);
        }

        @Override
        public ClassificationsEntity[] newArray(int size) {
            return new ClassificationsEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classificationId);
        dest.writeString(name);
        dest.writeString(classifyDesc);
        dest.writeInt(classLevel);
        // Each child is written by its own writeToParcel, so the nesting can be of any depth.
        dest.writeTypedList(secondClassifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;

    }

    public int getClassificationId() {
        return classificationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getClassId() {
        return String.valueOf(classificationId);
    }

    @Override
    public String getClassName() {
        return name;
    }

    @Override
    public String getFilterClassLevel() {
        // Level is exposed as text, e.g. classLevel 2 becomes "2".
        return String.valueOf(classLevel);
    }

    @Override
    public List<IFilterClass> getSecondClass() {
        List<IFilterClass> filterClasses = new ArrayList<>();
        filterClasses.addAll(secondClassifications);
        return filterClasses;
    }

    public void setClassifyDesc(String classifyDesc) {
        this.classifyDesc = classifyDesc;
    }

    public String getClassifyDesc() {
        return classifyDesc;
    }

    public void setClassLevel(int classLevel) {
        this.classLevel = classLevel;
    }

    public int getClassLevel() {
        return classLevel;
    }

    public void setSecondClassifications(List<ClassificationsEntity> secondClassifications) {
        this.secondClassifications = secondClassifications;
    }

    public List<ClassificationsEntity> getSecondClassifications() {
        return secondClassifications;
    }

    @Override
    public String showTxt() {
        return name;
    }

    @Override
    public String getFilterKey() {
        return String.valueOf(classificationId);
    }
}
