/*
 * Exercises HomeJobAdVH inside a real RecyclerView whose SimpleAdapter holds three entries, all
 * the same JobAdDataWrapper carrying three ads. The holder callback supplies an ad width of 1080
 * and a notify listener that removes the reported position from the adapter data and notifies the
 * removal. Each test lays the list out at 1080x1920, idles the main looper, clicks the ad's close
 * button, lays out again, then expects 2 rows and a click event for the removed ad's tracker, in
 * both the new and the old ad logic. The static closeButton and traced helpers are also used by
 * AtHomeJobADTest.
 */
package com.obdatix.customer.jobs.job.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.SimpleAdapter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.qtshe.qtracker.statistics.QTStatisticsBean;
import com.qtshe.qtracker.TrackerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import base.ad.config.flags.AdFlags;
import lib.app.feed.home.job.entity.JobAdDataWrapper;
import lib.app.feed.home.job.listener.AdNotifyListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeJobAdVHTest {

    private Activity activity;
    private RecyclerView list;
    private SimpleAdapter<JobAdDataWrapper> adapter;
    /**
     * One wrapper serves every row; rows differ only in the dataPos that convert passes on.
     */
    private final JobAdDataWrapper ads = new JobAdDataWrapper(false);

    @Before
    public void setUp() {
        // Tracker events are process-wide; clearing them keeps earlier tests from matching traced.
        TrackerManager.getInstance().clear();
        // The flag is static and one test sets it, so each test starts from the new logic.
        AdFlags.setCompatibleOldLogic(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SimpleAdapter<JobAdDataWrapper>(HomeJobAdVH.class, activity) {
            @Override
            protected void convert(ItemViewHolder<Object> helper, JobAdDataWrapper item, int dataPos) {
                // Forwards the position so that the holder picks the ad for its own row from the
                // shared wrapper.
                helper.onBindViewHolder(item, dataPos);
            }
        };
        adapter.registerHolderCallBack(new HomeJobAdVH.AdHolderCallback() {
            @Override
            public int getAdWidth() {
                return 1080;
            }

            @Override
            public AdNotifyListener getNotifyListener() {
                // Gets an adapter position; removing it and then notifying lets the next layout
                // drop that row.
                return position -> {
                    adapter.getDatas().remove(position);
                    adapter.notifyItemRemoved(position);
                };
            }
        });
        list.setAdapter(adapter);
        // Attaches the list to the activity's window so it can lay out and bind its rows.
        activity.setContentView(list);
        for (int i = 0; i < 3; i++) {
            // Slot i gets tracker i + 1, so row 1's ad carries tracker 2 and row 0's carries
            // tracker 1.
            ads.putAd(i, "slot" + i, i + 1);
        }
        adapter.setDatas(Arrays.asList(ads, ads, ads));
    }

    @Test
    public void aLoadedAdFillsItsRowAndDislikeRemovesTheRowTracedWithItsOwnTracker() {
        HomeJobAdVH row = layOutAndLoad(1);
        assertTrue(row.groMoreAdView.getChildCount() > 0);

        closeButton(row.groMoreAdView).performClick();
        // A second layout pass makes the RecyclerView apply the removal before the count is read.
        layOut();

        // Three rows minus the one whose ad was dismissed.
        assertEquals(2, adapter.getItemCount());
        // tracker 2 of the removed ad + 4, not the next ad's tracker 3 + 4
        assertTrue(traced("100810046", StatisticsUtil.TYPE_CLICK));
    }

    @Test
    public void theOldLogicsAdIsTracedAsShownNotClickedAndCloseRemovesItsRow() {
        AdFlags.setCompatibleOldLogic(true);
        HomeJobAdVH row = layOutAndLoad(0);
        // In the old logic the ad fills contentGroup instead of groMoreAdView.
        assertTrue(row.contentGroup.getChildCount() > 0);
        assertFalse(traced("100810041", StatisticsUtil.TYPE_CLICK));
        assertTrue(traced("100810041", StatisticsUtil.TYPE_EXPOSURE));

        closeButton(row.contentGroup).performClick();
        layOut();

        assertEquals(2, adapter.getItemCount());
        assertTrue(traced("100810045", StatisticsUtil.TYPE_CLICK));
    }

    private HomeJobAdVH layOutAndLoad(int position) {
        layOut();
        // Binding happens during layout; idling afterwards runs the ad work that binding posts.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null for a position that isn't laid out, so the layout call above must come
        // first.
        return (HomeJobAdVH) list.findViewHolderForAdapterPosition(position);
    }

    private void layOut() {
        // Measured and laid out by hand at 1080x1920, the width matching getAdWidth, so the list
        // creates and binds its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The ad view's "×" button. */
    static View closeButton(ViewGroup container) {
        // The ad view is taken to be the container's first child and a ViewGroup; any other child
        // type fails the cast.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        for (int i = 0; i < ad.getChildCount(); i++) {
            View child = ad.getChildAt(i);
            // contentEquals compares the text as a CharSequence, so styled text matches as well.
            if (child instanceof TextView && "×".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        // Fails the calling test when no child shows the "×" text.
        throw new AssertionError("no close button");
    }

    /**
     * True when any recorded event has this id, is an EventBean, and has a "type" param equal to
     * type; events of other bean types are skipped.
     */
    static boolean traced(String eventId, String type) {
        for (QTStatisticsBean bean : TrackerManager.getInstance().getEvents()) {
            if (eventId.equals(bean.getEventId()) && bean instanceof StatisticsUtil.EventBean
                    && type.equals(((StatisticsUtil.EventBean) bean).getParams().get("type"))) {
                return true;
            }
        }
        return false;
    }
}
