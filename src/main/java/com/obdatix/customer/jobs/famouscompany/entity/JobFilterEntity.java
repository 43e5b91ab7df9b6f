/*
 * Bundles the filter options for a job list (classifications, areas, sort rules, clearing forms)
 * and parcels them as four typed lists in a fixed order. Through the overridden adapter methods it
 * exposes areas as the first filter, clearing forms as the second and classifications as the
 * filter classes, each copied into a new list of the interface type. Sort rules are only parcelled
 * and reached through their getter.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JobFilterEntity extends IFilterEntityAdapter implements Parcelable {
    private List<ClassificationsEntity> classifications;
    private List<AreasEntity> areas;
    private List<KeyValueEntity> sortRules;
    private List<KeyValueEntity> clearingForms;

    /**
     * Reads the four lists in exactly the order writeToParcel writes them. The two KeyValueEntity
     * lists share a CREATOR, so swapping their order would silently exchange their contents.
     */
    protected JobFilterEntity(Parcel in) {
        classifications = in.createTypedArrayList(ClassificationsEntity.CREATOR);
        areas = in.createTypedArrayList(AreasEntity.CREATOR);
        sortRules = in.createTypedArrayList(KeyValueEntity.CREATOR);
        clearingForms = in.createTypedArrayList(KeyValueEntity.CREATOR);
    }

    public static final Creator<JobFilterEntity> CREATOR = new Creator<JobFilterEntity>() {
        @Override
        public JobFilterEntity createFromParcel(Parcel in) {
            return new JobFilterEntity(in);
        }

        @Override
        public JobFilterEntity[] newArray(int size) {
            return new JobFilterEntity[size];
        }
    };

    public JobFilterEntity() {

    }

    public void setClassifications(List<ClassificationsEntity> classifications) {
        this.classifications = classifications;
    }

    public List<ClassificationsEntity> getClassifications() {
        return classifications;
    }


    public void setAreas(List<AreasEntity> areas) {
        this.areas = areas;
    }

    public List<AreasEntity> getAreas() {
        return areas;
    }


    public void setSortRules(List<KeyValueEntity> sortRules) {
        this.sortRules = sortRules;
    }

    public List<KeyValueEntity> getSortRules() {
        return sortRules;
    }


    public void setClearingForms(List<KeyValueEntity> clearingForms) {
        this.clearingForms = clearingForms;
    }

    public List<KeyValueEntity> getClearingForms() {
        return clearingForms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classifications);
        dest.writeTypedList(areas);
        dest.writeTypedList(sortRules);
        dest.writeTypedList(clearingForms);
    }

    @Override
    public List<IFilterEntity> getFirstFilter() {
        List<IFilterEntity> filterEntities = new ArrayList<>();
        // areas must be set before this call, because a null list makes addAll throw
        // NullPointerException. The same holds for clearingForms and classifications below.
        filterEntities.addAll(areas);
        return filterEntities;
    }

    @Override
    public List<IFilterEntity> getSecondFilter() {
        List<IFilterEntity> filterEntities = new ArrayList<>();
        filterEntities.addAll(clearingForms);
        return filterEntities;
    }

    @Override
    public List<IFilterClass> getFilterClass() {
        // The result is a copy, so changing it leaves classifications untouched.
        List<IFilterClass> filterClasses = new ArrayList<>();
        filterClasses.addAll(classifications);
        return filterClasses;
    }
}
