// Stand-in for the in-house tracker: records tracked statistics beans in a bounded in-memory list
// that tests can read, and notes the daily upload as a day stamp instead of sending anything.
package com.qtshe.qtracker;

import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TrackerManager {

    /** The oldest events are dropped once the list holds this many. */
    public static final int MAX_EVENTS = 500;

    private static final TrackerManager INSTANCE = new TrackerManager();

    private final List<QTStatisticsBean> events = new ArrayList<>();
    private final List<String> dailyPostDays = new ArrayList<>();

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    /** Records one event; the statistics utilities hand their beans on here. */
    public synchronized void track(QTStatisticsBean bean) {
        if (bean == null) {
            return;
        }
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(bean);
    }

    /** The daily upload: runs at most once per calendar day and records that day. */
    public synchronized void postDataEveryDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!dailyPostDays.contains(today)) {
            dailyPostDays.add(today);
        }
    }

    public synchronized List<QTStatisticsBean> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> getDailyPostDays() {
        return new ArrayList<>(dailyPostDays);
    }

    public synchronized void clear() {
        events.clear();
        dailyPostDays.clear();
    }
}
