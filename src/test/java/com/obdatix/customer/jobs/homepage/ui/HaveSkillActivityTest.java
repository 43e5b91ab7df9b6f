/*
 * Robolectric test that the /jobs/haveskill route starts the have-skill activity, and that its
 * embedded part-time job list loads the chosen city's jobs from the stub backend. It stores city
 * 87, navigates the route from the application context, takes the recorded intent and builds the
 * activity from that intent.
 */
package com.obdatix.customer.jobs.homepage.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;

import android.content.Intent;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HaveSkillActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void itsRouteOpensTheCityPartTimeJobs() throws Exception {
        // The city is stored before navigation, so the list loads that city's jobs.
        DBUtil.setCityId(RuntimeEnvironment.getApplication(), 87);
        RouteBuilder.newInstance("/jobs/haveskill").navigation(RuntimeEnvironment.getApplication());
        // Navigation only records the start on the application's shadow; the activity is built
        // from that intent below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HaveSkillActivity.class.getName(), intent.getComponent().getClassName());

        HaveSkillActivity activity = Robolectric.buildActivity(HaveSkillActivity.class, intent).setup().get();
        // The job list fragment is looked up in the ll_container slot of the activity's fragment
        // manager.
        PartJobListFragment list = (PartJobListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        // Passes only once exactly six jobs have been loaded; waitFor asserts the condition when
        // it finishes.
        waitFor(() -> list.getJobs().size() == 6);
    }
}
