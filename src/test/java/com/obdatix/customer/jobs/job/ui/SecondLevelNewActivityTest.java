/*
 * Checks SecondLevelNewActivity's paging against a stub backend started for each test: the first
 * request fills the list with ten items, reaching the end loads three more, and reaching the end
 * again adds nothing.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;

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
public class SecondLevelNewActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // The app reads its server address from this property.
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTenResourcesThenLoadsTheRestAtTheEnd() throws Exception {
        SecondLevelNewActivity activity = Robolectric.buildActivity(SecondLevelNewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_common);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Scrolling by a far larger distance than the list can reach brings it to its end, which
        // asks for the next page.
        list.scrollBy(0, 100000);
        // Thirteen is the ten first items plus a second page of three.
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        // The short last page ends the list: scrolling on asks for nothing more.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, waiting 300 ms and idling again gives any request started by this scroll time to
        // finish and be bound before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
