/*
 * Tests the screen shown after a successful experience apply. It is opened through the router with
 * a job id and a mini-program path, and the test waits for two recommended jobs from the stub
 * backend. A listener is then registered on the app's event bus, and the view button is tapped.
 * The button must post one refresh event for the detail screen and finish the success screen.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qeventbus.QEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ExperienceSuccessActivityTest {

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
    public void showsOtherJobsAndTheViewButtonAsksTheDetailToReload() throws Exception {
        Activity activity = Robolectric.buildActivity(ExperienceSuccessActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/experience_success").withString("partJobId", "3101")
                        .withString("miniPath", "pages/experience/help?configId=c1"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recommend_jianzhi_list);
        // Two items in the recommendation list means the other jobs have loaded.
        ExperienceTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Events are collected into a list so the test can inspect both their type and their
        // number after the click.
        List<Object> events = new ArrayList<>();
        Consumer<Object> listener = events::add;
        // The listener is registered before the click so the posted event cannot be missed.
        QEventBus.getEventBus().register(listener, "test");
        activity.findViewById(R.id.tvViewSignInfo).performClick();
        // Delivery may be asynchronous, so the test waits until at least one event has arrived.
        ExperienceTests.waitFor(() -> !events.isEmpty());

        // The first event must be an address event asking the detail to refresh, and the screen
        // must be finishing itself.
        assertTrue(((ApplyAddressEvent) events.get(0)).needRefresh);
        assertTrue(activity.isFinishing());
        QEventBus.getEventBus().unregister(listener, "test");
        // Unregistering before counting fixes the tally: exactly one event came from the tap.
        assertEquals(1, events.size());
    }
}
