/*
 * Tests the experience history list, opened through the router without login. It waits until two
 * past experiences have been laid out as rows. Tapping the first row must start the experience
 * detail screen with that entry's configuration id.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ExperienceHistoryActivityTest {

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
    public void listsThePastExperiencesAndOpensOne() throws Exception {
        Activity activity = Robolectric.buildActivity(ExperienceHistoryActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/experience_history"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistoryReview);
        // The child count counts laid-out rows, so two children means both entries have been bound
        // into views, not just loaded.
        ExperienceTests.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);

        View first = list.getChildAt(0);
        first.performClick();
        // The click starts the detail synchronously, so the intent is already recorded here.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceEvaluationActivity.class.getName(), detail.getComponent().getClassName());
        // The first row must carry configuration id c0 into the detail screen.
        assertEquals("c0", detail.getStringExtra("configId"));
    }
}
