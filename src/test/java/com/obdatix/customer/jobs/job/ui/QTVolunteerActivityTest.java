/*
 * Checks that QTVolunteerActivity, served by a stub backend started for each test and reachable
 * through the app.host property, builds one tab per group in the served order and fills the first
 * page's list with four items.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
public class QTVolunteerActivityTest {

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
    public void showsOneTabPerGroupWithItsResourcesAndFooter() throws Exception {
        QTVolunteerActivity activity = Robolectric.buildActivity(QTVolunteerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The adapter is set once the groups have loaded, so the test polls for a two-page
        // adapter.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        assertEquals("社区服务", tabs.getTabAt(0).getText().toString());
        assertEquals("环保公益", tabs.getTabAt(1).getText().toString());
        // findViewById returns the first recycler_view among the pager's pages, which is the first
        // tab's list.
        RecyclerView first = pager.findViewById(R.id.recycler_view);
        assertEquals(4, first.getAdapter().getItemCount());
    }
}
