package com.obdatix.customer.jobs.job.util;

import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * The sign-up button of a job detail by the job's apply status.
 */
public class WorkDetailUtil {

    /**
     * "1" sign up, "2" signed up (see the sign-up), "3" ended, "4" paused, "5" not yet open,
     * "6" signing up, "7" queueing; any other status reads as sign up.
     */
    public static void setWorkDetailSignButtonStatus(String status, TextView button) {
        String text;
        boolean open = true;
        switch (status == null ? "" : status) {
            case "2":
                text = "查看报名";
                break;
            case "3":
                text = "已结束";
                open = false;
                break;
            case "4":
                text = "已暂停";
                open = false;
                break;
            case "5":
                text = "即将开始";
                break;
            case "6":
                text = "立即报名";
                break;
            case "7":
                text = "立即排队";
                break;
            default:
                text = "立即报名";
                break;
        }
        button.setText(text);
        if (open) {
            button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
        } else {
            button.setBackgroundResource(R.color.grayC);
        }
    }
}
