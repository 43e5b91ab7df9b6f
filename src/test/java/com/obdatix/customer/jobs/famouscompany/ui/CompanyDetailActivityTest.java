/*
 * Tests the company detail screen, opened through the app's router with a company id and built
 * from the recorded intent against a stub backend. Its pager holds two load-more lists, part jobs
 * on tab 0 and practices on tab 1. The tests check the header, paging of part jobs, and that
 * paging one tab leaves the other at its end. They also check folding of a long description and
 * the screens for an empty id, an unknown company and a stopped server, read from an
 * ErrorFragment's text.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CompanyDetailActivityTest {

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
    public void showsTheCompanyAndPagesOnThroughItsPartJobs() throws Exception {
        CompanyDetailActivity activity = open("101");
        LoadMoreRecyclerView partJobs = list(activity, 0);
        LoadMoreRecyclerView practices = list(activity, 1);
        // Waits on the part-job list alone; the practice count is read right after it.
        waitFor(() -> partJobs.getAdapter().getItemCount() > 0);

        assertEquals("星河咖啡", ((TextView) activity.findViewById(R.id.tv_company_detail_name)).getText().toString());
        // The header's 41 equals the 38 part jobs over both pages plus the 3 practices.
        assertEquals("41个热招岗位", ((TextView) activity.findViewById(R.id.tv_company_detail_job)).getText().toString());
        assertEquals(20, partJobs.getAdapter().getItemCount());
        assertEquals(3, practices.getAdapter().getItemCount());

        // Scrolling to the end of the part jobs brings the second and last page.
        partJobs.scrollBy(0, 100000);
        // Scrolling far past the end triggers the load-more, which runs in the background, hence
        // the wait.
        waitFor(() -> partJobs.getAdapter().getItemCount() > 20);
        // The second page adds 18 rows to make 38, and getLoadMore turning false means no further
        // page is asked for.
        assertEquals(38, partJobs.getAdapter().getItemCount());
        assertFalse(partJobs.getLoadMore());
    }

    @Test
    public void thePracticeTabStaysAtItsEndWhenThePartJobTabPagesOn() throws Exception {
        CompanyDetailActivity activity = open("101");
        LoadMoreRecyclerView partJobs = list(activity, 0);
        LoadMoreRecyclerView practices = list(activity, 1);
        waitFor(() -> partJobs.getAdapter().getItemCount() > 0);
        // All 3 practices fit on one page, so the practice list has no more to load from the
        // start.
        assertFalse(practices.getLoadMore());

        // Pages the part-job list through the activity rather than by scrolling.
        activity.loadMore();
        waitFor(() -> partJobs.getAdapter().getItemCount() > 20);
        assertFalse(practices.getLoadMore());
        // The part-job paging leaves the practice list switched off and still at 3 rows.
        assertEquals(3, practices.getAdapter().getItemCount());
    }

    /** Native graphics, so that the description breaks into lines as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongDescriptionFoldsToThreeLinesAndItsToggleExpandsAndFoldsIt() throws Exception {
        CompanyDetailActivity activity = open("101");
        TextView desc = activity.findViewById(R.id.tv_company_detail_desc);
        TextView toggle = activity.findViewById(R.id.tvCollapse);
        // Waits for the fold toggle to become visible, then expects the folded limit of three
        // lines.
        waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        assertEquals(3, desc.getMaxLines());

        toggle.performClick();
        // The first click expands the limit to ten lines and relabels the toggle "点击收缩".
        assertEquals(10, desc.getMaxLines());
        assertEquals("点击收缩", toggle.getText().toString());
        toggle.performClick();
        // A second click restores three lines and the "点击展开" label.
        assertEquals(3, desc.getMaxLines());
        assertEquals("点击展开", toggle.getText().toString());
    }

    @Test
    public void anEmptyCompanyIdIsRefusedAndTheScreenCloses() {
        CompanyDetailActivity activity = open("");

        // The refusal happens during setup, so the toast and the finish are there without any
        // wait.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCompanyShowsTheServersMessageAndTheEmptyState() throws Exception {
        CompanyDetailActivity activity = open("999");
        // The stub knows no company 999; the test waits until an error fragment shows its text.
        waitFor(() -> errorText(activity) != null);

        // The server's message reaches the user as a toast, while the page itself shows the empty
        // state.
        assertEquals("公司不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无数据，下拉刷新", errorText(activity));
    }

    @Test
    public void aFailedLoadShowsTheNetworkState() throws Exception {
        // The server stops before the screen opens, so the first load fails.
        server.stop();
        CompanyDetailActivity activity = open("101");
        waitFor(() -> errorText(activity) != null);

        assertEquals("网络异常，下拉刷新", errorText(activity));
    }

    /** Opened as the app opens it: by its route, with the company's id. */
    private static CompanyDetailActivity open(String companyId) {
        Application app = RuntimeEnvironment.getApplication();
        // navigation returns true when the route resolves; the start is only recorded on the
        // application's shadow, and the next line reads it back.
        assertTrue(RouteBuilder.newInstance("/jobs/famous_company_detail").withString("companyId", companyId).navigation(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
    }

    private static LoadMoreRecyclerView list(CompanyDetailActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_coor);
        // Tab 0 holds the part jobs, tab 1 the practices.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView().findViewById(R.id.rv_job_list);
    }

    private static String errorText(CompanyDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Takes the first added ErrorFragment that has a view, whose view is a TextView.
            if (fragment instanceof ErrorFragment && fragment.isAdded() && fragment.getView() != null) {
                return ((TextView) fragment.getView()).getText().toString();
            }
        }
        // null when no error is showing, which is what the waits above poll on.
        return null;
    }
}
