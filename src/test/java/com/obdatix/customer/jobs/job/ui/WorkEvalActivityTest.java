/*
 * Drives the work evaluation screen under Robolectric against a stub backend that is started, with
 * the applicant logged in, before each test and stopped after it. The test opens the screen from a
 * route carrying job 501, company "701" and a title, waits for the tips view to show, then submits
 * twice. A 3-character comment must be refused with the eval_content_10_char toast and leave the
 * screen open. A 4-star rating with a 14-character comment must finish the screen with RESULT_OK,
 * and the backend's evaluation list for company 701 is then read to confirm what was stored.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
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
public class WorkEvalActivityTest {

    /**
     * A fresh server for each test, so an evaluation stored by one test never shows in another
     * test's list.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
        ExperienceTests.logInApplicant(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesAShortCommentAndKeepsTheRatingAtTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(WorkEvalActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/work_eval").withLong("jobId", 501).withString("companyId", "701")
                        .withString("title", "周末超市促销员"))).setup().get();
        View tips = activity.findViewById(R.id.tips);
        // Clicks start only once the tips view is visible, so they never run before the screen has
        // shown its first state.
        ExperienceTests.waitFor(() -> tips.getVisibility() == View.VISIBLE);

        EditText comment = activity.findViewById(R.id.et_commit);
        comment.setText("还不错");
        activity.findViewById(R.id.bt_summit).performClick();
        assertEquals(activity.getString(R.string.eval_content_10_char), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((RatingBar) activity.findViewById(R.id.sum_star)).setRating(4);
        comment.setText("店长很照顾新人，结算也很准时");
        activity.findViewById(R.id.bt_summit).performClick();
        // The second submission completes asynchronously, so the test polls for finishing before
        // it reads the result code.
        ExperienceTests.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Page 1 of size 5 for company 701; the new evaluation is expected as the first result.
        JsonObject eval = ExperienceTests.post(server, "job/evaluate/list", "companyId=701&key=1&pageNum=1&pageSize=5")
                .getAsJsonObject("data").getAsJsonObject("pageInfo").getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(4, eval.get("score").getAsInt());
        assertEquals("店长很照顾新人，结算也很准时", eval.get("content").getAsString());
    }
}
