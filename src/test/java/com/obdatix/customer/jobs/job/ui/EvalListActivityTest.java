/*
 * Tests the company evaluation list, opened through the router with a company id and no login.
 * Once the stub backend's three evaluations have loaded, the test checks the average score as text
 * and as stars, and checks the label of the third tag filter. Tapping that tag must reload the
 * list down to the one evaluation it matches.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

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
public class EvalListActivityTest {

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
    public void showsTheAverageAndFiltersByTag() throws Exception {
        Activity activity = Robolectric.buildActivity(EvalListActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/eval_list").withString("companyId", "701"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_eval);
        // The list fills asynchronously; three items means the unfiltered page has been bound.
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("3.7分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        // The rating bar is compared with a 0.05 tolerance because it holds a float that may be
        // rounded to its step size.
        assertEquals(3.7f, ((RatingBar) activity.findViewById(R.id.sum_star)).getRating(), 0.05f);
        ViewGroup tags = activity.findViewById(R.id.tag);
        // Tags are children of the tag container in order; the third one's label holds the name
        // followed by its count.
        assertEquals("差评1", ((TextView) tags.getChildAt(2).findViewById(R.id.tvTag)).getText().toString());

        tags.getChildAt(2).performClick();
        // The filter triggers a new load, so the test waits for the count to drop to one.
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
