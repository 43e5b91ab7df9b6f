/*
 * Binds part-time jobs to ListView rows of title, salary and distance. The list is kept by
 * reference, so changes the caller makes appear once the adapter is notified. setFlag stores the
 * display flag and refreshes the rows.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Part-time jobs in a list, one row each: title, salary and distance. Flag 1 (a company's own
 * page) leaves the distance out.
 */
public class PartJobAdapter extends BaseAdapter {

    private final Context context;
    private final List<WorkEntity> jobs;
    private int flag;

    public PartJobAdapter(Context context, List<WorkEntity> jobs) {
        this.context = context;
        // Null becomes an empty list, so the count is 0 instead of failing.
        this.jobs = jobs == null ? new ArrayList<>() : jobs;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_company_part_job, parent, false);
        WorkEntity job = jobs.get(position);
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(job.getTitle());
        ((TextView) view.findViewById(R.id.tv_job_salary)).setText(job.getSalary());
        TextView distance = view.findViewById(R.id.tv_job_distance);
        distance.setText(job.getDistance());
        // Visibility is set both ways on every bind because a recycled row may carry another job's
        // state; flag 1 or an empty distance hides the field, and anything else shows it.
        distance.setVisibility(flag == 1 || TextUtils.isEmpty(job.getDistance()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
