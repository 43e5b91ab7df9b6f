/*
 * Checks how an AtHomeJobAD row renders an ad, removes itself on dislike or close, and records
 * tracker events, both in the current ad logic and in the old logic switched on through AdFlags.
 * setUp clears the recorded events, resets the flag and loads three ads into one AtHomeAdData.
 * render builds a host activity and list, inflates the row layout, binds the row at a position
 * with width 1080 and a callback that records removed positions, then idles the main looper so
 * that posted work runs. The close-button lookup and the event check come from HomeJobAdVHTest.
 */
package com.obdatix.customer.jobs.job.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obdatix.customer.jobs.job.viewholder.HomeJobAdVHTest.closeButton;
import static com.obdatix.customer.jobs.job.viewholder.HomeJobAdVHTest.traced;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.qtshe.qtracker.TrackerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.jobs.job.home.data.AtHomeAdData;
import base.ad.config.flags.AdFlags;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AtHomeJobADTest {

    private final AtHomeAdData ads = new AtHomeAdData();
    /**
     * Receives each position that the row asks to remove; every test expects exactly one entry.
     */
    private final List<Integer> removed = new ArrayList<>();
    private AtHomeJobAD row;

    @Before
    public void setUp() {
        // Tracker events are kept process-wide, so they are cleared to keep an earlier test's
        // events from satisfying traced.
        TrackerManager.getInstance().clear();
        // The flag is static and one test turns it on, so every test starts from the new logic.
        AdFlags.setCompatibleOldLogic(false);
        for (int i = 0; i < 3; i++) {
            // Slot i gets tracker i + 1, so positions 0, 1 and 2 carry trackers 1, 2 and 3;
            // position 1 therefore carries tracker 2, as the comment below relies on.
            ads.putAd(i, "slot" + i, i + 1);
        }
    }

    @Test
    public void dislikeRemovesTheRowTracedWithItsOwnTracker() {
        render(1);
        // In the new logic the ad view goes into adViewContainer; the old logic fills container
        // instead.
        assertTrue(row.adViewContainer.getChildCount() > 0);

        closeButton(row.adViewContainer).performClick();

        assertEquals(Collections.singletonList(1), removed);
        // tracker 2 of the removed ad + 4, not the next ad's tracker 3 + 4
        assertTrue(traced("100810036", StatisticsUtil.TYPE_CLICK));
    }

    @Test
    public void theOldLogicsAdIsTracedAsShownNotClickedAndCloseTracesItsOwnTracker() {
        AdFlags.setCompatibleOldLogic(true);
        render(0);
        assertTrue(row.container.getChildCount() > 0);
        assertTrue(traced("100810031", StatisticsUtil.TYPE_EXPOSURE));
        assertFalse(traced("100810031", StatisticsUtil.TYPE_CLICK));

        closeButton(row.container).performClick();

        assertEquals(Collections.singletonList(0), removed);
        assertTrue(traced("100810035", StatisticsUtil.TYPE_CLICK));
    }

    private void render(int position) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated with the list as parent but not attached, so the layout params are the
        // RecyclerView's while the row stays detached.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_at_home_ad_type_b, list, false);
        row = new AtHomeJobAD(activity, item, true);
        // Method reference: the row reports a removed position by calling removed.add.
        row.render(position, 1080, ads, removed::add);
        // Runs the tasks posted to the main looper so that the ad is attached before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
