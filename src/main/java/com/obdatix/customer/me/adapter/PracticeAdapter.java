/*
 * Lists the resume practices in a ListView, one row per PracticeBean, reusing convertView when it
 * is given. setData swaps the list reference and redraws. The editable flag is fixed at
 * construction and only shows or hides each row's arrow.
 */
package com.obdatix.customer.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.PracticeBean;

import java.util.List;

/**
 * The practices of the resume: title, months and description; editable rows show an arrow.
 */
public class PracticeAdapter extends BaseAdapter {

    private final Context context;
    private final boolean editable;
    private List<PracticeBean> practices;

    public PracticeAdapter(Context context, List<PracticeBean> practices, boolean editable) {
        this.context = context;
        this.practices = practices;
        this.editable = editable;
    }

    public void setData(List<PracticeBean> practices) {
        this.practices = practices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) shows no rows; getItem and getView index
        // the list directly and rely on being asked only for positions below this count.
        return practices == null ? 0 : practices.size();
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
        // Inflates a new row only when there is no recycled one; a recycled row is fully rewritten
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.resume_practice_item, parent, false);
        PracticeBean practice = practices.get(position);
        ((TextView) view.findViewById(R.id.tv_practice_title)).setText(practice.title);
        // The time line is empty only when both months are empty; for example "2023-07" and
        // "2024-01" give "2023-07 - 2024-01".
        String time = TextUtils.isEmpty(practice.startTime) && TextUtils.isEmpty(practice.endTime) ? ""
                : practice.startTime + " - " + practice.endTime;
        ((TextView) view.findViewById(R.id.tv_practice_time)).setText(time);
        ((TextView) view.findViewById(R.id.tv_practice_desc)).setText(practice.description);
        // Set on every bind so a recycled row keeps the visibility this adapter needs.
        view.findViewById(R.id.tv_practice_arrow).setVisibility(editable ? View.VISIBLE : View.GONE);
        return view;
    }
}
