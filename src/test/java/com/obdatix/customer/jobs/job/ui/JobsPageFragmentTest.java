/*
 * Tests the jobs page of the main screen and the other job lists against the stub backend. setUp
 * only starts the backend and points the app host at it, without login. The tests cover the
 * part-time list and keyword search for a stored city. They also check that a recreated search
 * keeps one result list and that a city picked on the home page reloads the jobs page. Two tests
 * check which main page the tab broadcast and a recreation show. The last test taps every job row
 * and tile in many lists and requires each to open a detail titled as the jobs page lists that
 * job. The controller field lets tearDown destroy a main screen left open. The opened map caches
 * detail titles so each detail is built once per test.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.ui.HomePageFragment;
import com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest;
import com.obdatix.customer.jobs.homepage.ui.PlayPerfectWorkFragment;
import com.obdatix.customer.jobs.job.entity.JobItemEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class JobsPageFragmentTest {

    private BackendServer server;
    /**
     * Holds the main screen a test leaves open for tearDown to destroy; tests that destroy it
     * themselves set it back to null.
     */
    private ActivityController<MainFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // The host property must be set before any screen is built so every request goes to the
        // stub.
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        // The home page on the main screen listens on the app-wide event bus until it is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void listsTheCityPartTimeJobsAndSearchesThemByKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The city id is stored before the main screen is built, so the jobs page asks for that
        // city's jobs.
        DBUtil.setCityId(app, 87);
        controller = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class).putExtra("index", 1)).setup();
        MainFragmentActivity main = controller.get();
        JobsPageFragment page = (JobsPageFragment) main.getSupportFragmentManager().findFragmentByTag("main_page_1");
        assertNotNull(page);
        // The part-time list is a child fragment of the page that may not exist yet, so the wait
        // checks for it before counting its six jobs.
        waitFor(() -> child(page, PartJobListFragment.class) != null
                && child(page, PartJobListFragment.class).getJobs().size() == 6);
        JobListFragment partJobs = child(page, PartJobListFragment.class);
        assertEquals("超市理货员", partJobs.getJobs().get(0).getTitle());

        // Search opens on the part-time tab and finds only the matching jobs of the city.
        page.getView().findViewById(R.id.search_iv).performClick();
        // The search start is read from the application's record of started activities.
        Intent search = shadowOf(app).getNextStartedActivity();
        // Search must open on tab 0, the part-time tab.
        assertEquals(0, search.getIntExtra("HOME_PAGE_SEARCH_TAB_KEY", -1));
        JobSearchActivity activity = Robolectric.buildActivity(JobSearchActivity.class, search).setup().get();
        JobListFragment results = (JobListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.jobs_search_container);
        // Before any keyword the results list shows the city's six jobs.
        waitFor(() -> results.getJobs().size() == 6);
        ((EditText) activity.findViewById(R.id.jobs_search_input)).setText("超市");
        activity.findViewById(R.id.jobs_search_go).performClick();
        // The keyword narrows the same fragment's list to the two matching jobs, asserted in the
        // order the server returns them.
        waitFor(() -> results.getJobs().size() == 2);
        List<String> titles = new ArrayList<>();
        for (JobItemEntity job : results.getJobs()) {
            titles.add(job.getTitle());
        }
        assertEquals("[超市理货员, 超市促销员]", titles.toString());
    }

    @Test
    public void aRecreatedSearchKeepsOneResultListAndSearchesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBUtil.setCityId(app, 87);
        ActivityController<JobSearchActivity> search = Robolectric.buildActivity(JobSearchActivity.class,
                new Intent(app, JobSearchActivity.class).putExtra("HOME_PAGE_SEARCH_TAB_KEY", 0)).setup();
        waitFor(() -> ((JobListFragment) search.get().getSupportFragmentManager()
                .findFragmentById(R.id.jobs_search_container)).getJobs().size() == 6);
        // Recreating rebuilds the activity and restores its fragments; idling the main looper lets
        // the restored fragments attach before they are counted.
        search.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        JobSearchActivity activity = search.get();
        List<Fragment> lists = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.jobs_search_container) {
                lists.add(f);
            }
        }
        // Only one fragment may sit in the results container; a second list would mean the restore
        // added a new one beside the restored one.
        assertEquals(1, lists.size());
        ((EditText) activity.findViewById(R.id.jobs_search_input)).setText("超市");
        activity.findViewById(R.id.jobs_search_go).performClick();
        // The search must fill the one restored list, so the keyword reaches the fragment the user
        // sees.
        waitFor(() -> ((JobListFragment) lists.get(0)).getJobs().size() == 2);
        // This test uses its own controller, so it destroys the search screen here instead of
        // leaving it to tearDown.
        search.pause().stop().destroy();
    }

    @Test
    public void theJobsPageListsTheCityPickedMeanwhileOnTheHomePage() throws Exception {
        // The helper opens the main screen with 杭州, city id 87, already picked.
        controller = HomePageFragmentTest.openMainScreen(87, "杭州");
        MainFragmentActivity main = controller.get();
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        // The tab bar's second child switches the main screen to the jobs page.
        tabBar.getChildAt(1).performClick();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page_1");
        waitFor(() -> child(page, PartJobListFragment.class) != null
                && child(page, PartJobListFragment.class).getJobs().size() == 6);

        tabBar.getChildAt(0).performClick();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("main_page_0");
        HomePageFragmentTest.pickCity(main, home, "上海");
        // Picking a city raises a static refresh flag on the part-time list, which the test waits
        // for before going back.
        waitFor(() -> PartJobListFragment.needRefresh);
        tabBar.getChildAt(1).performClick();
        // The expected count is the server's total for part-time jobs in town 2, the town whose
        // jobs the last assertion requires to be named 上海.
        int count = ExperienceTests.post(server, "jobs/list", "type=1&townId=2")
                .getAsJsonObject("data").get("totalCount").getAsInt();
        // Returning to the jobs page must reload the list for the new city until it holds that
        // total.
        waitFor(() -> child(page, PartJobListFragment.class).getJobs().size() == count);
        assertEquals("上海", child(page, PartJobListFragment.class).getJobs().get(0).getTownName());
    }

    @Test
    public void theMainScreenSelectsThePageThatTheAppsTabBroadcastNames() throws Exception {
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        Bundle extras = new Bundle();
        extras.putInt("index", 1);
        // The broadcast names page index 1 in its extras, the same key the launch intent uses.
        BroadcastUtil.sendBroad(controller.get(), "MAIN_SELECT_TAB", extras);
        // Idling delivers the broadcast before the fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment jobs = controller.get().getSupportFragmentManager().findFragmentByTag("main_page_1");
        assertNotNull(jobs);
        assertEquals(false, jobs.isHidden());
        // Selecting a page hides the other page's fragment instead of removing it, so both still
        // exist.
        assertEquals(true, controller.get().getSupportFragmentManager().findFragmentByTag("main_page_0").isHidden());
    }

    @Test
    public void theRecreatedMainScreenShowsOnlyItsFirstPage() throws Exception {
        controller = HomePageFragmentTest.openMainScreen(87, "杭州");
        ((ViewGroup) controller.get().findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        // Recreation happens after the jobs page was selected.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.FragmentManager manager = controller.get().getSupportFragmentManager();
        assertEquals(false, manager.findFragmentByTag("main_page_0").isHidden());
        // The rebuilt screen shows its first page and hides the jobs page, so the earlier
        // selection is not kept.
        assertEquals(true, manager.findFragmentByTag("main_page_1").isHidden());
    }

    /**
     * Each row of the jobs page's three lists in each city, of the twenty-a-day and volunteer lists
     * and of the quality tab opens its job's detail, titled as the jobs page lists that job; each job
     * tile of the home tabs opens the job it names.
     */
    @Test
    public void everyListedJobOpensItsDetailWithTheSameTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Maps each job id seen on the jobs page to its listed title; the later lists are checked
        // against it.
        Map<String, String> listed = new HashMap<>();
        Class<?>[] types = {PartJobListFragment.class, OnlineJobListFragment.class, HomePageInternFragment.class};
        int[] tabs = {R.id.home_jianzhi_tab, R.id.home_online_tab, R.id.home_intern_tab};
        // Each of the three towns gets a freshly built main screen after its id is stored, so the
        // lists load that town's jobs.
        for (int town : new int[]{87, 1, 2}) {
            DBUtil.setCityId(app, town);
            controller = Robolectric.buildActivity(MainFragmentActivity.class,
                    new Intent(app, MainFragmentActivity.class).putExtra("index", 1)).setup();
            Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("main_page_1");
            for (int type = 1; type <= 3; type++) {
                page.getView().findViewById(tabs[type - 1]).performClick();
                // Copied into a local so the wait's lambda can capture it, since the loop counter
                // changes.
                Class<?> listType = types[type - 1];
                // The expected row count is the server's total for this list type and town, so
                // each list must show all its jobs.
                int count = ExperienceTests.post(server, "jobs/list", "type=" + type + "&townId=" + town)
                        .getAsJsonObject("data").get("totalCount").getAsInt();
                waitFor(() -> child(page, listType) != null && child(page, listType).getJobs().size() == count);
                RecyclerView rows = child(page, listType).getView().findViewById(R.id.jobs_list);
                for (int i = 0; i < count; i++) {
                    View row = row(rows, i);
                    String title = ((TextView) row.findViewById(R.id.jobs_item_title)).getText().toString();
                    String[] job = open(row);
                    assertEquals(title, job[1]);
                    // The same job may appear in several lists and towns; the map keys on the id,
                    // so duplicates count once.
                    listed.put(job[0], title);
                }
            }
            controller.pause().stop().destroy();
            // Cleared after destroying so tearDown does not destroy this screen again.
            controller = null;
        }
        // Across three towns and three list types the lists hold 14 distinct jobs.
        assertEquals(14, listed.size());

        // On 杭州's home tabs, each tile of a job section (on the new-user tab: each 新人专享 pick) opens
        // the job named last in its label.
        DBUtil.setCityId(app, 87);
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        HomePageFragment home = (HomePageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("main_page_0");
        // The home page is ready once its tab bar has six tabs.
        waitFor(() -> ((QTabLayout) home.getView().findViewById(R.id.tabHome)).getTabCount() == 6);
        List<String> jobSections = Arrays.asList("本地精选", "今日推荐", "宅家赚钱", "兴趣兼职", "志愿公益", "体验式兼职",
                "旅游推荐", "娱乐活动", "分区兼职", "热门岗位", "活动兼职", "在家做");
        // Tab tags, the list each tab's page uses and the expected number of sections in it, taken
        // by index; the recommend and interesting tabs both use the rv_list view.
        String[] tags = {"newuser", "recommend", "local", "home", "interesting"};
        int[] listIds = {R.id.rvNewPeople, R.id.rv_list, R.id.rv_inlocal, R.id.rv_home, R.id.rv_list};
        int[] sections = {8, 12, 4, 7, 7};
        int tiles = 0;
        for (int t = 0; t < tags.length; t++) {
            home.onTabChange(tags[t]);
            // The helper returns the home page's page now shown, whose list is then found by id.
            RecyclerView list = HomePageFragmentTest.currentPage(home).getView().findViewById(listIds[t]);
            int count = sections[t];
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
            for (int i = 0; i < count; i++) {
                View section = row(list, i);
                TextView heading = section.findViewById(R.id.tv_home_section_title);
                ViewGroup rows = section.findViewById(R.id.ll_home_section_items);
                // Some sections have no tile grid, so a missing grid is skipped.
                for (int r = 0; rows != null && r < rows.getChildCount(); r++) {
                    for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++) {
                        View tile = ((ViewGroup) rows.getChildAt(r)).getChildAt(c);
                        TextView text = tile.findViewById(R.id.tv_home_section_text);
                        String label = text == null ? null : text.getText().toString();
                        // A tile is checked only in a job section or when its label carries the
                        // new-user marker; other sections' tiles are ignored.
                        if (label != null && (jobSections.contains(heading.getText().toString()) || label.contains("·新人专享·"))) {
                            // The expected title is the text after the label's last '·': a label
                            // "A·B" must open job "B". The label itself is the assertion message.
                            assertEquals(label, label.substring(label.lastIndexOf('·') + 1), open(tile)[1]);
                            tiles++;
                        }
                    }
                }
            }
        }
        // 42 tiles across the five tabs must have been checked.
        assertEquals(42, tiles);

        List<RecyclerView> lists = new ArrayList<>();
        RecyclerView twenty = Robolectric.buildActivity(SecondLevelNewActivity.class).setup().get().findViewById(R.id.rv_common);
        // The twenty-a-day list first shows one page of 10 jobs.
        waitFor(() -> twenty.getAdapter() != null && twenty.getAdapter().getItemCount() == 10);
        // Scrolling far past the end triggers loading the next page, which brings the list to 13.
        twenty.scrollBy(0, 100000);
        waitFor(() -> twenty.getAdapter().getItemCount() == 13);
        lists.add(twenty);
        QTVolunteerActivity volunteer = Robolectric.buildActivity(QTVolunteerActivity.class).setup().get();
        // The volunteer screen is ready once both of its tab fragments exist.
        waitFor(() -> volunteer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QTVolunteerFragment).count() == 2);
        for (Fragment tab : volunteer.getSupportFragmentManager().getFragments()) {
            if (tab instanceof QTVolunteerFragment) {
                lists.add(tab.getView().findViewById(R.id.recycler_view));
            }
        }
        for (int town : new int[]{87, 1}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The city is stored before the quality fragment is added, so its first request uses
            // that town.
            DBUtil.setCityId(host, town);
            PlayPerfectWorkFragment quality = new PlayPerfectWorkFragment();
            // The fragment is hosted in a bare activity and added with commitNow so its view
            // exists right after.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quality).commitNow();
            RecyclerView rows = quality.getView().findViewById(R.id.rv_perfect);
            // 杭州 has 25 quality jobs and town 1 has 3; a page holds at most 20, so 杭州 shows 20
            // first.
            int count = town == 87 ? 25 : 3;
            waitFor(() -> rows.getAdapter().getItemCount() == Math.min(20, count));
            if (count > 20) {
                // Loading more fetches the remaining 5, bringing 杭州's list to 25.
                quality.onLoadMore();
                waitFor(() -> rows.getAdapter().getItemCount() == count);
            }
            lists.add(rows);
        }
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                String[] job = open(row(list, i));
                // Every job here must already appear on the jobs page with the same title; an id
                // not listed there maps to null and fails the comparison.
                assertEquals(listed.get(job[0]), job[1]);
            }
        }
    }

    /**
     * Cache from job id to the title its detail showed; JUnit creates a new test instance for each
     * test, so the cache lasts one test.
     */
    private final Map<String, String> opened = new HashMap<>();

    /** Taps the row; the id and title of the job whose detail it opened (each detail is opened once). */
    private String[] open(View row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start recorded so far, so the next one read is this row's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Earlier starts are not this row's.
        }
        row.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each row must open the job detail container.
        assertEquals(WorkDetailContainerNewActivity.class.getName(), intent.getComponent().getClassName());
        // String.valueOf turns the extra into a key whatever type it holds, so ids from different
        // lists match.
        String id = String.valueOf(intent.getExtras().get("partJobId"));
        // Only the first open of a job builds its detail; later opens reuse the cached title,
        // which keeps repeated jobs cheap.
        if (!opened.containsKey(id)) {
            ActivityController<WorkDetailContainerNewActivity> detail =
                    Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup();
            // The detail fragment is added asynchronously, so the test waits until the container
            // holds it.
            waitFor(() -> detail.get().getSupportFragmentManager().findFragmentById(R.id.work_detail_container) != null);
            Fragment page = detail.get().getSupportFragmentManager().findFragmentById(R.id.work_detail_container);
            // The title is read from the job entity passed to the detail fragment as its argument.
            opened.put(id, ((WorkDetailEntity) page.getArguments().getSerializable("workDetailBean")).getTitle());
            // The detail screen is destroyed at once so it does not linger across many opens.
            detail.pause().stop().destroy();
        }
        return new String[]{id, opened.get(id)};
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling then idling lays out the row, so the position has a bound view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JobListFragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The first child of the requested type is returned as a job list; null means the
                // page has not created it yet.
                return (JobListFragment) f;
            }
        }
        return null;
    }
}
