/*
 * Fills a ListView with internship sign-ups. While visibility is on and a track position is set,
 * each row's exposure is reported once per practiceApplyId through EventStatisticsUtil. The rows
 * list is a private copy that setInternList replaces and addList extends. The reported ids are
 * cleared only on replacement, so an appended row whose id was already reported stays silent.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.InternSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Internship sign-ups, one row each: title, company and sign-up date. While the page is in sight,
 * each row shown is reported once as seen.
 */
public class InternSignAdapter extends BaseAdapter {

    private final Context context;
    private List<InternSignBean> internList;
    private TrackPositionIdEntity trackPositionIdEntity;
    private boolean visible;
    /**
     * Practice-apply ids already reported; contains is a linear scan, so the cost grows with the
     * number of rows seen.
     */
    private final List<Long> reported = new ArrayList<>();

    public InternSignAdapter(Context context, List<InternSignBean> internList) {
        this.context = context;
        this.internList = internList == null ? new ArrayList<>() : new ArrayList<>(internList);
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    /**
     * Only stores the flag and does not notify; rows bound while it was off are reported the next
     * time they are bound after it turns on.
     */
    public void setIsVisiable(boolean visible) {
        this.visible = visible;
    }

    public void setInternList(List<InternSignBean> internList) {
        this.internList = internList == null ? new ArrayList<>() : new ArrayList<>(internList);
        // Clearing lets the rows of the new list be reported again as they appear.
        reported.clear();
        notifyDataSetChanged();
    }

    public void addList(List<InternSignBean> more) {
        if (more != null) {
            internList.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return internList.size();
    }

    @Override
    public Object getItem(int position) {
        return internList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, so every field is set on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_intern_sign, parent, false);
        InternSignBean bean = internList.get(position);
        ((TextView) view.findViewById(R.id.tv_intern_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_intern_company)).setText(bean.getCompanyName());
        ((TextView) view.findViewById(R.id.tv_intern_time)).setText(bean.getApplyTime());
        // The id is recorded before the event is sent, so a row rebound while scrolling is
        // reported only once.
        if (visible && trackPositionIdEntity != null && !reported.contains(bean.getPracticeApplyId())) {
            reported.add(bean.getPracticeApplyId());
            // The position string is built as text: positionFir, then positionSec, then 1001 plus
            // the row index, which is added as a number first; with 12, 3 and row 0 it reads
            // "1231001".
            EventStatisticsUtil.statisticNewEventAction(bean.getPracticeId(), 3, String.valueOf(trackPositionIdEntity.positionFir)
                    + trackPositionIdEntity.positionSec + (1001L + position), EventStatisticsUtil.ACTION_EXPOSURE, "");
        }
        return view;
    }
}
