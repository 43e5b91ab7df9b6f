package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;

/**
 * The jobs page's internship list. A town id above 0 lists that town's internships instead of the
 * current city's.
 */
public class HomePageInternFragment extends JobListFragment {

    public static HomePageInternFragment newInstance(boolean fromSearch, String keyword, long townId, long classId) {
        HomePageInternFragment fragment = new HomePageInternFragment();
        Bundle b = args(TYPE_INTERN, keyword);
        b.putLong("townId", townId);
        fragment.setArguments(b);
        return fragment;
    }

    public int getSpecifiedTownId() {
        return getArguments() == null ? 0 : (int) getArguments().getLong("townId");
    }

    @Override
    protected int townId() {
        return getSpecifiedTownId() > 0 ? getSpecifiedTownId() : super.townId();
    }
}
