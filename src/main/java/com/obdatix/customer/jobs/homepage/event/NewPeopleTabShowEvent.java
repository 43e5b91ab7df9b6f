package com.obdatix.customer.jobs.homepage.event;

/**
 * Whether the new-user tab is to be shown; the home page rebuilds its tabs when this changes.
 */
public class NewPeopleTabShowEvent {
    public boolean mNewPeopleShow;

    public NewPeopleTabShowEvent(boolean newPeopleShow) {
        this.mNewPeopleShow = newPeopleShow;
    }
}
