/*
 * Bundles the filter options for a practice list and parcels them as four typed lists in a fixed
 * order. Cycles, sort rules and work days all use PracticeCyclesEntity, so one CREATOR rebuilds
 * all three, while industry positions use their own. The adapter methods expose cycles as the
 * first filter, work days as the second and industry positions as the filter classes, each copied
 * into a new list of the interface type.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PracticeFilterEntity extends IFilterEntityAdapter implements Parcelable {
    private List<PracticeCyclesEntity> practiceCycles;
    private List<PracticeCyclesEntity> practiceSortRules;
    private List<PracticeCyclesEntity> practiceWorkDays;
    private List<PracticeIndustryPositionEntity> industryPosition;

    /**
     * Read order must match writeToParcel exactly. Because the first three lists share a type and
     * CREATOR, reordering them would not fail but would put cycles, sort rules or work days in the
     * wrong field.
     */
    protected PracticeFilterEntity(Parcel in) {
        practiceCycles = in.createTypedArrayList(PracticeCyclesEntity.CREATOR);
        practiceSortRules = in.createTypedArrayList(PracticeCyclesEntity.CREATOR);
        practiceWorkDays = in.createTypedArrayList(PracticeCyclesEntity.CREATOR);
        industryPosition = in.createTypedArrayList(PracticeIndustryPositionEntity.CREATOR);
    }

    public static final Creator<PracticeFilterEntity> CREATOR = new Creator<PracticeFilterEntity>() {
        @Override
        public PracticeFilterEntity createFromParcel(Parcel in) {
            return new PracticeFilterEntity(in);
        }

        @Override
        public PracticeFilterEntity[] newArray(int size) {
            return new PracticeFilterEntity[size];
        }
    };

    public PracticeFilterEntity() {

    }

    public void setPracticeCycles(List<PracticeCyclesEntity> practiceCycles) {
        this.practiceCycles = practiceCycles;
    }

    public List<PracticeCyclesEntity> getPracticeCycles() {
        return practiceCycles;
    }

    public void setPracticeSortRules(List<PracticeCyclesEntity> practiceSortRules) {
        this.practiceSortRules = practiceSortRules;
    }

    public List<PracticeCyclesEntity> getPracticeSortRules() {
        return practiceSortRules;
    }

    public void setPracticeWorkDays(List<PracticeCyclesEntity> practiceWorkDays) {
        this.practiceWorkDays = practiceWorkDays;
    }

    public List<PracticeCyclesEntity> getPracticeWorkDays() {
        return practiceWorkDays;
    }

    public void setIndustryPosition(List<PracticeIndustryPositionEntity> industryPosition) {
        this.industryPosition = industryPosition;
    }

    public List<PracticeIndustryPositionEntity> getIndustryPosition() {
        return industryPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(practiceCycles);
        dest.writeTypedList(practiceSortRules);
        dest.writeTypedList(practiceWorkDays);
        dest.writeTypedList(industryPosition);
    }

    @Override
    public List<IFilterEntity> getFirstFilter() {
        List<IFilterEntity> filterEntities = new ArrayList<>();
        // practiceCycles must be non-null here, or addAll throws NullPointerException; the same
        // applies to practiceWorkDays and industryPosition in the next two methods.
        filterEntities.addAll(practiceCycles);
        return filterEntities;
    }

    @Override
    public List<IFilterEntity> getSecondFilter() {
        List<IFilterEntity> filterEntities = new ArrayList<>();
        filterEntities.addAll(practiceWorkDays);
        return filterEntities;
    }

    @Override
    public List<IFilterClass> getFilterClass() {
        List<IFilterClass> filterClasses = new ArrayList<>();
        // Industry positions can be added as filter classes because PracticeIndustryPositionEntity
        // implements IFilterClass.
        filterClasses.addAll(industryPosition);
        return filterClasses;
    }
}
