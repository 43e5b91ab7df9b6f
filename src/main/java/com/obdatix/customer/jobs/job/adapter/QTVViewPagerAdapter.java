/*
 * Feeds a fragment pager from a list of resource groups: each group is one page, the group count
 * is the page count, the group title is the tab title, and the group's resources and jump entity
 * go to a new fragment.
 */
package com.obdatix.customer.jobs.job.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.ui.QTVolunteerFragment;

import java.util.ArrayList;
import java.util.List;

public class QTVViewPagerAdapter extends FragmentPagerAdapter {

    private List<QTVolunteerResp.ResourcesBeanX> resourceGroups;

    public QTVViewPagerAdapter(FragmentManager fm,List<QTVolunteerResp.ResourcesBeanX> resourceGroups) {
        super(fm);
        this.resourceGroups = resourceGroups;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment gets a fresh ArrayList, so it does not share the group's list, but a null
        // resource list throws here.
        return QTVolunteerFragment.getFragment(new ArrayList<>(resourceGroups.get(position).getResources()),resourceGroups.get(position).getJumpResource());
    }

    @Override
    public int getCount() {
        return resourceGroups.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return resourceGroups.get(position).getTitle();
    }
}
