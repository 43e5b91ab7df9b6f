package com.obdatix.customer.jobs.job.ui;

/**
 * The jobs page's part-time list. needRefresh asks it to reload on its next resume (the city's
 * jobs changed).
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
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }
    }
}
