/*
 * Builds a bottom sign-up dialog from a layout. The base info string is split into one TextView
 * per line, and each recommended job becomes a CheckBox tagged with its partJobId. On submit, the
 * dialog gathers this job's id plus every ticked id into a SparseArray, records the state of every
 * box in a map, and passes both to the listener. setSubmitEnabled lets the caller change the
 * button's label and enabled state.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-up confirmation: the job's base information, the jobs offered together with it (each
 * with a tick box) and the submit button.
 */
public class JobInfoDialog extends Dialog {

    /** Receives the chosen partJobIds (this job's at key 0) and, for each offered job, whether it was ticked. */
    public interface OnSubmitListener {
        void submit(SparseArray partJobIds, Map<String, Boolean> optionalCheckMap);
    }

    /** The same listener under its other name. */
    public interface Submitter extends OnSubmitListener {
    }

    private final LinearLayout linesLayout;
    private final LinearLayout moreJobsLayout;
    private final TextView submitView;
    /**
     * Holds the boxes in the order their jobs were listed; submit reads them again in that order.
     */
    private final List<CheckBox> moreJobBoxes = new ArrayList<>();
    private final long partJobId;
    private final OnSubmitListener submitter;

    /**
     * @param baseInfo the job's summary, one item a line
     * @param recommend jobs offered together with this one, or null
     */
    public JobInfoDialog(Context context, long partJobId, String baseInfo, PartJobRecommend recommend,
                         OnSubmitListener submitter) {
        super(context);
        // Inflated without a parent, since setContentView attaches the view to the dialog's
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_job_info, null);
        setContentView(view);
        Window window = getWindow();
        // getWindow can be null, so gravity and size are applied only when a window exists; the
        // dialog then sits at the bottom at full width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        linesLayout = view.findViewById(R.id.job_info_lines);
        moreJobsLayout = view.findViewById(R.id.job_info_more_jobs);
        submitView = view.findViewById(R.id.job_info_submit);
        submitView.setOnClickListener(v -> submit());
        this.partJobId = partJobId;
        this.submitter = submitter;
        if (baseInfo != null) {
            // split drops trailing empty strings, so text ending in newlines adds no blank lines
            // at the end.
            for (String line : baseInfo.split("\n")) {
                TextView text = new TextView(getContext());
                text.setText(line);
                linesLayout.addView(text);
            }
        }
        if (recommend != null && recommend.partJobRecommendList != null) {
            for (WorkEntity job : recommend.partJobRecommendList) {
                CheckBox box = new CheckBox(getContext());
                // The label falls back to the numeric id when the title is empty, and the salary
                // is appended after two spaces only when it is present.
                box.setText("同时报名：" + (TextUtils.isEmpty(job.getTitle()) ? String.valueOf(job.getPartJobId()) : job.getTitle())
                        + (TextUtils.isEmpty(job.getSalary()) ? "" : "  " + job.getSalary()));
                // The tag is the boxed id, which submit turns back into text with String.valueOf.
                box.setTag(job.getPartJobId());
                moreJobsLayout.addView(box);
                moreJobBoxes.add(box);
            }
        }
    }

    public void setSubmitEnabled(String text, boolean enabled) {
        // A null text keeps the current label and changes only the enabled state.
        if (text != null) {
            submitView.setText(text);
        }
        submitView.setEnabled(enabled);
    }

    private void submit() {
        SparseArray<String> partJobIds = new SparseArray<>();
        // Key 0 always holds this job, so ticked jobs start at key 1.
        partJobIds.put(0, String.valueOf(partJobId));
        Map<String, Boolean> checkMap = new LinkedHashMap<>();
        for (CheckBox box : moreJobBoxes) {
            String id = String.valueOf(box.getTag());
            // Every box is recorded, ticked or not, in listing order; a repeated id keeps its
            // first position in the map but takes the later box's state.
            checkMap.put(id, box.isChecked());
            if (box.isChecked()) {
                // Using the current size as the key keeps the keys contiguous; with three boxes
                // where the first and third are ticked, the array becomes {0: this job, 1: first,
                // 2: third}.
                partJobIds.put(partJobIds.size(), id);
            }
        }
        // Without a listener, the submit has no effect.
        if (submitter != null) {
            submitter.submit(partJobIds, checkMap);
        }
    }
}
