/*
 * Builds one two-column section from an optional flash job followed by the operating entries.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The flash job (when shown) over the operating entries, two a row.
 */
public class FlashAdapter extends HomeSectionAdapter {

    public interface Callback {
        boolean canTick();

        void delayRefresh(int delay);
    }

    private final Callback callback;
    /**
     * Fixed at construction, so later setData calls also drop the flash job when this is false.
     */
    private final boolean showJobFlash;

    public FlashAdapter(JumpEntity jobFlash, List<JumpEntity> operatings, boolean showJobFlash, Callback callback,
                        StatisticsMapBean statistics, TrackPositionIdEntity track) {
        super(null, null, 2, track);
        this.callback = callback;
        this.showJobFlash = showJobFlash;
        setData(jobFlash, operatings);
    }

    public void setData(JumpEntity jobFlash, List<JumpEntity> operatings) {
        // Example: with the flash job shown and 3 operating entries there are 4 items, which fill
        // 2 rows of 2.
        List<JumpEntity> all = new ArrayList<>();
        if (showJobFlash && jobFlash != null) {
            all.add(jobFlash);
        }
        if (operatings != null) {
            all.addAll(operatings);
        }
        // setData does not notify, so a caller refreshing after construction must call
        // notifyDataSetChanged itself.
        setItems(all);
    }
}
