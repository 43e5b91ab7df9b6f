/*
 * Shows the tracking lists in a window over the app. registerDataObserve builds a TextView on the
 * application context, adds it to the WindowManager as a non-focusable overlay at the bottom, and
 * runs REFRESH, which rewrites the text from describe and reposts itself on the main Handler. The
 * static overlay field is the shared state: non-null means shown, and the tap listener removes the
 * window, clears the field and drops the pending refresh, which ends the loop.
 */
package app.support.core.trace.gather.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdatix.common.util.entity.StatisticsUtil;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qtracker.TrackerManager;
import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.util.List;

/**
 * The tracking overlay: a window over every screen of the app that lists the latest recorded
 * tracking events (TrackerManager) and tracked clicks (ClickTrackAgent), newest first, refreshed
 * each second. Registering again while it is shown keeps the one window; a tap closes it.
 */
public final class DataObserveManager {

    /**
     * At most this many entries of each list are shown, the newest first.
     */
    private static final int SHOWN = 10;
    private static final long REFRESH_MS = 1000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static TextView overlay;

    private static final Runnable REFRESH = new Runnable() {
        @Override
        public void run() {
            // A null overlay ends the loop: nothing is reposted once the window is closed.
            if (overlay != null) {
                overlay.setText(describe());
                MAIN.postDelayed(this, REFRESH_MS);
            }
        }
    };

    private DataObserveManager() {
    }

    public static void registerDataObserve(Context context) {
        // A second call while the window is shown does nothing; after a tap has cleared the field,
        // a new window is built.
        if (overlay != null) {
            return;
        }
        // The application context keeps the window independent of the screen that registered it.
        final Context app = context.getApplicationContext();
        overlay = new TextView(app);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(11);
        overlay.setOnClickListener(v -> {
            windowManager(app).removeView(overlay);
            // Clearing the field also lets a later register call build a new window.
            overlay = null;
            MAIN.removeCallbacks(REFRESH);
        });
        // Android O and later take TYPE_APPLICATION_OVERLAY, earlier versions TYPE_PHONE; both
        // need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width, as tall as the text; not focusable, so key input stays with the app's
        // screens.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        windowManager(app).addView(overlay, params);
        // The first pass fills the text on the calling thread and schedules the next one a second
        // later.
        REFRESH.run();
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static String describe() {
        StringBuilder text = new StringBuilder();
        List<QTStatisticsBean> events = TrackerManager.getInstance().getEvents();
        text.append("埋点 ").append(events.size());
        // Walks from the last index down to size minus SHOWN: with 25 events it shows indices 24
        // to 15, with 4 events all of them.
        for (int i = events.size() - 1; i >= Math.max(0, events.size() - SHOWN); i--) {
            QTStatisticsBean event = events.get(i);
            text.append('\n').append(event.getEventId());
            if (event instanceof StatisticsUtil.EventBean) {
                text.append(' ').append(((StatisticsUtil.EventBean) event).getParams());
            }
        }
        List<ClickTrackAgent.Click> clicks = ClickTrackAgent.getClicks();
        text.append("\n点击 ").append(clicks.size());
        for (int i = clicks.size() - 1; i >= Math.max(0, clicks.size() - SHOWN); i--) {
            ClickTrackAgent.Click click = clicks.get(i);
            // The view's id name, or its class when it has none.
            text.append('\n').append(click.viewIdName != null ? click.viewIdName : click.viewClass);
        }
        return text.toString();
    }
}
