/*
 * Opens the work-diary screen through route intents against a stub backend: with the apply id 502
 * it shows that diary's title, place and short name, and without an id it shows the bad-request
 * toast and finishes.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class DiaryDetailActivityTest {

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
    public void showsTheApplysDiary() throws Exception {
        // The apply id goes in the route as a long, the type the screen reads.
        Activity activity = Robolectric.buildActivity(DiaryDetailActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/detail").withLong("partJobApplyId", 502))).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // A non-empty title marks the diary as loaded, so the other fields are checked after it.
        ExperienceTests.waitFor(() -> title.getText().length() > 0);

        assertEquals("第一次做志愿者", title.getText().toString());
        assertEquals("地点：杭州市图书馆", ((TextView) activity.findViewById(R.id.location)).getText().toString());
        assertEquals("小", ((TextView) activity.findViewById(R.id.sub_name_tv)).getText().toString());
    }

    @Test
    public void closesWithoutAnId() {
        // No id at all: the toast and finish happen during setup, so no waiting is needed before
        // the asserts.
        Activity activity = Robolectric.buildActivity(DiaryDetailActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/detail"))).setup().get();

        assertEquals("异常请求", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
