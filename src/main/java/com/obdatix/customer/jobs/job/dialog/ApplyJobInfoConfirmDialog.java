/*
 * Builds its layout in code: a title, an info text, a distance text and a confirm button. build
 * fills the info text from the job detail, buildDistanceRouterInfo fills or hides the distance,
 * and setTraceInfo prepares a click trace. A confirm tap logs that trace if one was set, dismisses
 * the dialog, then runs onConfirm.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import app.base.common.trace.event.TraceUtil;

/**
 * Before signing up: the job's when and where (and how far), with a button that signs up.
 */
public class ApplyJobInfoConfirmDialog extends Dialog {
    private final TextView infoText;
    private final TextView distanceText;
    /**
     * Null until setTraceInfo is called; after that, each confirm tap logs one click event.
     */
    private TraceData traceData;

    public ApplyJobInfoConfirmDialog(Context context, Runnable onConfirm) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at density 2.0 the padding is 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("确认报名信息");
        content.addView(title);
        infoText = new TextView(context);
        content.addView(infoText);
        distanceText = new TextView(context);
        content.addView(distanceText);
        Button confirm = new Button(context);
        confirm.setText("确认报名");
        confirm.setOnClickListener(v -> {
            if (traceData != null) {
                TraceUtil.traceClickEvent(traceData);
            }
            // Dismissed first, so the dialog is already closing when onConfirm runs.
            dismiss();
            onConfirm.run();
        });
        content.addView(confirm);
        setContentView(content);
    }

    public void build(WorkDetailEntity detail) {
        if (detail == null) {
            return;
        }
        // A null title starts an empty text, and each later line is added only when its value is
        // non-empty. So a job with no title and only an address gives a text that begins with a
        // line break.
        StringBuilder info = new StringBuilder(detail.getTitle() == null ? "" : detail.getTitle());
        if (!TextUtils.isEmpty(detail.getJobDateDesc())) {
            info.append("\n工作日期：").append(detail.getJobDateDesc());
        }
        if (!TextUtils.isEmpty(detail.getJobTime())) {
            info.append("\n工作时间：").append(detail.getJobTime());
        }
        if (!TextUtils.isEmpty(detail.getAddressDetail())) {
            info.append("\n工作地点：").append(detail.getAddressDetail());
        }
        infoText.setText(info);
    }

    public void setTraceInfo(long positionFir, long positionSec, Long partJobId) {
        traceData = new TraceData(positionFir, positionSec, 1L);
        // A null job id is recorded as 0.
        traceData.businessId = partJobId == null ? 0 : partJobId;
        traceData.businessType = 1;
    }

    public void buildDistanceRouterInfo(String routerInfo) {
        distanceText.setText(routerInfo);
        // Hidden for null or empty text, so no blank line is left in the dialog.
        distanceText.setVisibility(TextUtils.isEmpty(routerInfo) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
