/*
 * Holds a job row's views and fills them from a WorkEntity. The button's text, enabled state and
 * background all come from the client-side signed flag.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

/**
 * A job's row: title, salary and a sign-up button that turns to "已报名" once signed up.
 */
public class CommonJobVH extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView salaryText;
    public final TextView signButton;

    public CommonJobVH(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.recommend_job_title);
        salaryText = itemView.findViewById(R.id.recommend_job_salary);
        signButton = itemView.findViewById(R.id.recommend_job_sign);
    }

    public void bind(WorkEntity work) {
        titleText.setText(work.getTitle());
        salaryText.setText(work.getSalary());
        // Both branches set the text, enabled state and background, so a recycled row never keeps
        // the previous job's button state.
        setupBtState(work);
    }

    /**
     * This is public so the button alone can be redrawn after the signed flag changes, without
     * rebinding the title and salary.
     */
    public void setupBtState(WorkEntity work) {
        if (work.client_local_jobSigned) {
            signButton.setText("已报名");
            signButton.setEnabled(false);
            signButton.setBackgroundResource(R.color.grayC);
        } else {
            signButton.setText("报名");
            signButton.setEnabled(true);
            signButton.setBackgroundResource(R.color.green_v46);
        }
    }
}
