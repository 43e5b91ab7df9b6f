/*
 * Tests the experience board screen opened through the router without login. It waits until the
 * page adapter is set, which happens only after the server reply. It then checks the two tab
 * titles, the banner container's visibility and the number of banners. Finally, it waits until the
 * first page's list shows the three experience requests from the stub backend.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.component.QTabLayout;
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
public class ExperienceBoardActivityTest {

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
    public void showsTheBannersAndBothTabsFromTheServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(ExperienceBoardActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/experience_board"))).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_coor);
        // The pager gets its adapter only once the board data has loaded, so every later check
        // depends on this wait.
        ExperienceTests.waitFor(() -> pages.getAdapter() != null);

        QTabLayout tabs = activity.findViewById(R.id.tab_coor);
        assertEquals("体验需求", tabs.getTabAt(0).getText().toString());
        assertEquals("体验报告", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layBannerContainer).getVisibility());
        // The banner adapter's count is two more than the number of banners, so subtracting two
        // must leave the two banners served.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vpBanner)).getAdapter().getCount() - 2);
        ExperienceTests.waitFor(() -> {
            // The first page's view may not be attached yet, so the child is checked for null
            // before its list is looked up; the wait repeats until the list is there.
            RecyclerView requests = pages.getChildAt(0) == null ? null : pages.getChildAt(0).findViewById(R.id.rvExperience);
            // Three items means the first tab's requests have been loaded and bound.
            return requests != null && requests.getAdapter().getItemCount() == 3;
        });
    }
}
