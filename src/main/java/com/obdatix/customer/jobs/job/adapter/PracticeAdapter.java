/*
 * Binds internship entries to ListView rows with a badge, a title and a salary. Both setters
 * refresh the list: setPracticesModeList swaps the list and keeps the caller's reference, and
 * setmHideLogoFlag switches the badge for all rows.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PracticesMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Internships in a list, one row each: a badge, the title and the pay. The badge is left out
 * where the company is already known (a company's own page).
 */
public class PracticeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so the list shows nothing before the first setPracticesModeList call.
     */
    private List<PracticesMode> practices = new ArrayList<>();
    private boolean hideLogo;

    public PracticeAdapter(Context context) {
        this.context = context;
    }

    public void setmHideLogoFlag(boolean hideLogo) {
        this.hideLogo = hideLogo;
        notifyDataSetChanged();
    }

    public void setPracticesModeList(List<PracticesMode> practices) {
        // Null is turned into an empty list, giving a count of 0.
        this.practices = practices == null ? new ArrayList<>() : practices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return practices.size();
    }

    @Override
    public Object getItem(int position) {
        return practices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_company_practice, parent, false);
        PracticesMode practice = practices.get(position);
        // Set on every bind because a recycled row may still show the badge state of an earlier
        // entry.
        view.findViewById(R.id.tv_practice_badge).setVisibility(hideLogo ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(practice.getTitle());
        ((TextView) view.findViewById(R.id.tv_job_salary)).setText(practice.getSalary());
        return view;
    }
}
