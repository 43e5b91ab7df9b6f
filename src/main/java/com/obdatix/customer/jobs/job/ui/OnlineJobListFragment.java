package com.obdatix.customer.jobs.job.ui;

/**
 * The jobs page's list of online jobs.
 */
public class OnlineJobListFragment extends JobListFragment {

    public static OnlineJobListFragment newInstance() {
        OnlineJobListFragment fragment = new OnlineJobListFragment();
        fragment.setArguments(args(TYPE_ONLINE, ""));
        return fragment;
    }
}
