// Stand-in for the in-house click auto-tracker: records each reported click or rating change
// (view id, id name, view class) in a bounded in-memory list that tests can read.
package com.qtshe.mobile.tracker.event.click;

import android.content.res.Resources;
import android.view.View;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public final class ClickTrackAgent {

    /** The oldest clicks are dropped once the list holds this many. */
    public static final int MAX_CLICKS = 500;

    private static final List<Click> CLICKS = new ArrayList<>();

    private ClickTrackAgent() {
    }

    public static void onClick(View view) {
        if (view != null) {
            record(new Click(view, null, 0f, false));
        }
    }

    public static void onRatingChanged(Object listener, RatingBar ratingBar, float rating, boolean fromUser) {
        if (ratingBar != null) {
            record(new Click(ratingBar, listener == null ? null : listener.getClass().getName(), rating, fromUser));
        }
    }

    public static List<Click> getClicks() {
        synchronized (CLICKS) {
            return new ArrayList<>(CLICKS);
        }
    }

    public static void clear() {
        synchronized (CLICKS) {
            CLICKS.clear();
        }
    }

    private static void record(Click click) {
        synchronized (CLICKS) {
            if (CLICKS.size() >= MAX_CLICKS) {
                CLICKS.remove(0);
            }
            CLICKS.add(click);
        }
    }

    /** One recorded click; listener is set only for a rating change. */
    public static final class Click {
        public final int viewId;
        public final String viewIdName;
        public final String viewClass;
        public final String listener;
        public final float rating;
        public final boolean fromUser;
        public final long time;

        Click(View view, String listener, float rating, boolean fromUser) {
            this.viewId = view.getId();
            this.viewIdName = idName(view);
            this.viewClass = view.getClass().getName();
            this.listener = listener;
            this.rating = rating;
            this.fromUser = fromUser;
            this.time = System.currentTimeMillis();
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }
}
