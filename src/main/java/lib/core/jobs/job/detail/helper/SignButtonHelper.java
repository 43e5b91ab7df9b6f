package lib.core.jobs.job.detail.helper;

import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * The sign-up button of a job's detail by the job's button status.
 */
public final class SignButtonHelper {

    private SignButtonHelper() {
    }

    /** "1" open, "2" signed up, "3" ended, "4" paused; any other status keeps the button as it is. */
    public static void setWorkDetailSignButtonStatus(String status, TextView button) {
        switch (status) {
            case "1":
                button.setText("立即报名");
                button.setEnabled(true);
                button.setBackgroundResource(R.color.green_v46);
                break;
            case "2":
                button.setText("查看报名");
                button.setEnabled(true);
                button.setBackgroundResource(R.color.green_v46);
                break;
            case "3":
                button.setText("已结束");
                button.setBackgroundResource(R.color.grayC);
                break;
            case "4":
                button.setText("已暂停");
                button.setBackgroundResource(R.color.grayC);
                break;
            default:
                break;
        }
    }
}
