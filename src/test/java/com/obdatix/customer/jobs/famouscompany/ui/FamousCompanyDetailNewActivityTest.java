/*
 * Tests the brand detail screen against a stub backend. One test opens it for company 101 and
 * checks the header, image strip, welfare tags, evaluation block and job count. It then pages the
 * job sheet, including an empty last page, and opens the video page from the first image tile and
 * from the evaluation cover. assertServedVideo fetches an address over HTTP and expects a 200
 * answer typed "video/3gpp", so each address handed to the video page must be one the running
 * backend serves.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FamousCompanyDetailNewActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBrandAndPagesItsJobsInTheSheetAndTheVideoTileOpensTheVideo() throws Exception {
        Intent intent = new Intent().putExtra("famousCompanyId", "101");
        FamousCompanyDetailNewActivity activity = Robolectric.buildActivity(FamousCompanyDetailNewActivity.class, intent).setup().get();
        RecyclerView jobs = activity.findViewById(R.id.rv_job_list);
        // The jobs load in the background, so the test waits for the first rows.
        waitFor(() -> jobs.getAdapter().getItemCount() > 0);

        assertEquals("星河咖啡", ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());
        // Four image tiles; the first is the video tile clicked further down.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.ll_company_image)).getChildCount());
        assertEquals(3, ((TagFlowLayout) activity.findViewById(R.id.tag_welfare)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_evaluation).getVisibility());
        assertEquals("在星河咖啡做兼职是什么体验", ((TextView) activity.findViewById(R.id.tv_evua_title)).getText().toString());
        // The count of 38 matches the two pages of jobs, 20 and 18.
        assertEquals("在招兼职 38", ((TextView) activity.findViewById(R.id.tv_job_count)).getText().toString());
        assertEquals(20, jobs.getAdapter().getItemCount());

        activity.onLoadMore();
        waitFor(() -> jobs.getAdapter().getItemCount() > 20);
        // The second page brings the remaining 18 jobs.
        assertEquals(38, jobs.getAdapter().getItemCount());
        // A later page that comes back empty keeps the sheet and its jobs.
        activity.onLoadMore();
        // An empty page changes no count that could be waited on, so the main looper is idled 15
        // times with 100 ms sleeps, about 1.5 seconds, for the answer to arrive.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());
        // The sheet stays shown and keeps all 38 jobs.
        assertEquals(38, jobs.getAdapter().getItemCount());

        ((ViewGroup) activity.findViewById(R.id.ll_company_image)).getChildAt(0).performClick();
        // The tile's click records the start on the activity's shadow; the video page is built
        // from that intent below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The video page plays the brand's video; back is ignored and close closes it.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_view));
        String sent = started.getStringExtra(VideoActivity.EXTRA_VIDEO_URL);
        assertServedVideo(sent);
        // The player must be given the very address sent in the extra, and be in the started
        // state.
        assertEquals(sent, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        video.onBackPressed();
        // Back leaves the video page open; only the close button finishes it.
        assertFalse(video.isFinishing());
        video.findViewById(R.id.iv_close).performClick();
        assertTrue(video.isFinishing());

        // The evaluation has a video the server serves: its cover opens the video page with it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_evul_player).getVisibility());
        // The cover click starts the video page as the tile did, this time for the evaluation's
        // video.
        activity.findViewById(R.id.iv_evua_top).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertServedVideo(started.getStringExtra(VideoActivity.EXTRA_VIDEO_URL));
    }

    static void assertServedVideo(String address) throws Exception {
        // The fetch runs directly from the test over a plain HttpURLConnection, not through the
        // app.
        HttpURLConnection served = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, served.getResponseCode());
        // getContentType returns the header as sent, so the check fails if the server adds
        // parameters such as a charset.
        assertEquals("video/3gpp", served.getContentType());
    }
}
