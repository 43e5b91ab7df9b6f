package com.obdatix.customer.jobs.job.ui;

/**
 * The jobs page's part-time list. needRefresh asks it to reload when it is next resumed or shown
 * again (the city's jobs changed).
 */
public class PartJobListFragment extends JobListFragment {
    public static boolean needRefresh;

    public static PartJobListFragment newInstance() {
        PartJobListFragment fragment = new PartJobListFragment();
        fragment.setArguments(args(TYPE_PART, ""));
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    /** Reloads the list once if needRefresh is set and its view exists. */
    void refreshIfNeeded() {
        if (needRefresh && getView() != null) {
            needRefresh = false;
            refresh();
        }
    }
}
