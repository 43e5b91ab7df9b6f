package com.obdatix.customer.jobs.job.ui;

/**
 * What is left of the older normal job detail: its short form of a job's dates.
 */
public class NormalWorkDetailFragment {

    /** The dates as given when one or two, else the first and the last with the count, e.g. "12.20至12.24 共5天". */
    public static String getSimpleDate(String[] dates) {
        if (dates == null || dates.length == 0) {
            return "";
        }
        if (dates.length <= 2) {
            return String.join(",", dates);
        }
        return dates[0] + "至" + dates[dates.length - 1] + " 共" + dates.length + "天";
    }
}
