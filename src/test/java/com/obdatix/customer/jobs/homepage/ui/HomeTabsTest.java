/*
 * Robolectric tests for the home tab fragments against a stub backend. Each fragment is shown on
 * its own in a bare FragmentActivity whose stored city is set to 87 before every test. The tests
 * cover the recommended tab's refresh, the at-home tab's ordering when its two data sets arrive
 * out of order, and the local tab's error page and recovery. They also cover the first row's span
 * after a view is recreated, and the tile taps that open a company page or a business district.
 * show adds a fragment synchronously, and tap scrolls the recommended list until a labelled tile
 * appears, clicks it and returns the intent it started.
 */
package com.obdatix.customer.jobs.homepage.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.texts;
import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.ui.BusinessDistrictActivity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.customer.jobs.job.ui.CompanyHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HomeTabsTest {

    private BackendServer server;
    /**
     * A plain host activity; show adds each fragment to its content view.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stored before any fragment is shown, so every first load is for city 87.
        DBUtil.setCityId(activity, 87);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recommendedKeepsTheLastSectionsWhenEarlierOnesGoEmptyOnARefresh() throws Exception {
        RecommendedFragment fragment = show(new RecommendedFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        // The first load, for 87, must be on screen before the city changes.
        waitFor(() -> texts(fragment).contains("杭州·暑期专场"));

        // 北京 has neither the famous area nor today's picks; quality, the last section, still shows.
        DBUtil.setCityId(activity, 1);
        // Runs the layout's refresh listener directly, since no touch gesture is performed.
        pullToRefresh(fragment.getView().findViewById(R.id.swipe_container));
        waitFor(() -> texts(fragment).contains("北京·暑期专场"));
        // Scrolls to the last row so it gets laid out; rows that are off screen have no views to
        // search.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // idleFor moves the looper clock on by 500 ms, so posts delayed by the scroll also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(texts(fragment).contains("北京·优选·品牌门店"));
    }

    @Test
    public void atHomeKeepsItsTopRowFirstWhenItsDataArrivesAfterThePromotions() throws Exception {
        AtHomeFragment fragment = show(new AtHomeFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_home);
        waitFor(() -> texts(fragment).contains("杭州·线上任务") && texts(fragment).contains("杭州·新手推荐"));

        AtHomeTitleEntity document = new AtHomeTitleEntity();
        AtHomeTitleEntity.Promotion promotion = new AtHomeTitleEntity.Promotion();
        promotion.resources = Arrays.asList(entry("推广一"), entry("推广二"));
        promotion.subResources = Arrays.asList(entry("推广子项"));
        // A promotions document with two resources and one sub-resource.
        document.promotions = Arrays.asList(promotion);
        AtHomeEntity data = new AtHomeEntity();
        data.setTopLocations(Arrays.asList(entry("顶部一"), entry("顶部二")));
        HomeTitleItemBean home = new HomeTitleItemBean();
        home.setResources(Arrays.asList(entry("在家一")));
        // The data holds a top row of two entries and one home resource.
        data.setHome(home);
        // The document is shown before the data, the order this test targets; the top row must
        // still end up at position 0.
        fragment.showDocument(document);
        fragment.showData(data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View first = list.getLayoutManager().findViewByPosition(0);
        ArrayList<View> found = new ArrayList<>();
        first.findViewsWithText(found, "顶部一", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the row at position 0 holds 顶部一, so the top row, not a promotion,
        // comes first.
        assertEquals(1, found.size());
    }

    @Test
    public void theLocalTabShowsTheErrorPageWhileTheServerIsDownAndTheListAfterARefresh() throws Exception {
        // The port is saved so the restarted server listens where app.host already points.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        // Stopped before the fragment is shown, so its first load fails.
        server.stop();
        InLocalFragment fragment = show(new InLocalFragment());
        waitFor(() -> errorShown(fragment));

        server = new BackendServer(port).start();
        // A manual refresh after the restart; the list must replace the error page.
        fragment.onRefresh();
        waitFor(() -> texts(fragment).contains("杭州·日结") && !errorShown(fragment));
        // Only city 87's data may appear; another city's text would mean the wrong city had
        // loaded.
        assertFalse(texts(fragment).contains("北京·日结"));
    }

    /** Swiping two tabs away and back recreates the tab's view, as a detach and attach does. */
    @Test
    public void theLocalAndAtHomeTabsStillLayTheirFirstRowFullWidthAfterTheirViewIsRecreated() throws Exception {
        // Each row holds a fragment, its RecyclerView id, and a text that shows its data has
        // loaded.
        Object[][] tabs = {{new InLocalFragment(), R.id.rv_inlocal, "杭州·日结"}, {new AtHomeFragment(), R.id.rv_home, "杭州·线上任务"}};
        for (Object[] tab : tabs) {
            Fragment fragment = show((Fragment) tab[0]);
            waitFor(() -> texts(fragment).contains(tab[2]));
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            // A detach followed by an attach, both with commitNow, destroys and rebuilds the
            // fragment's view while keeping the same fragment instance.
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

            waitFor(() -> texts(fragment).contains(tab[2]));
            GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) fragment.getView().findViewById((int) tab[1])).getLayoutManager();
            // Row 0 must span the whole grid, meaning its span size equals the span count; the
            // tab's text serves as the failure message.
            assertEquals(tab[2].toString(), grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(0));
            // Removed so the next tab starts as the only fragment of its kind in the content view.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    @Test
    public void aCompanyTileOpensThatCompanysPageWithItsNameAndJobs() throws Exception {
        // The tile tap yields an intent, and the company page is built from that intent.
        CompanyHomeActivity page = Robolectric.buildActivity(CompanyHomeActivity.class,
                tap(show(new RecommendedFragment()), "杭州·优选·名企实习")).setup().get();
        // Waits for both the list view and its adapter before any rows are read.
        waitFor(() -> page.findViewById(R.id.companyhome_parttime_showlist) != null
                && ((ListView) page.findViewById(R.id.companyhome_parttime_showlist)).getAdapter() != null);
        assertEquals("云帆调研", ((TextView) page.findViewById(R.id.tv_companyhome_name)).getText().toString());
        ListView jobs = page.findViewById(R.id.companyhome_parttime_showlist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < jobs.getAdapter().getCount(); i++) {
            // Each row's view is built straight from the adapter to read its title.
            titles.add(((TextView) jobs.getAdapter().getView(i, null, jobs).findViewById(R.id.tv_job_title)).getText().toString());
        }
        // The titles in the order the adapter holds them.
        assertEquals("[线上问卷调研, 在线问卷调查, 网络文字录入, 短视频审核, 今晚展会搭建]", titles.toString());
    }

    /** The card's tap opens its district's page of all jobs, whose count is the card's and which lists the card's titles. */
    @Test
    public void eachCitysFamousCardOpensItsDistrictWithTheJobsItCountsAndNames() throws Exception {
        for (String[] city : new String[][]{{"87", "杭州", "咖啡店员"}, {"2", "上海", "仓库打包"}}) {
            // The city is stored before a new recommended fragment is shown, so each pass loads
            // that city.
            DBUtil.setCityId(activity, Integer.parseInt(city[0]));
            RecommendedFragment recommended = show(new RecommendedFragment());
            BusinessDistrictActivity district = Robolectric.buildActivity(BusinessDistrictActivity.class, tap(recommended, city[2])).setup().get();
            ArrayList<View> header = new ArrayList<>();
            // Finds the card header by its prefix: the city's centre district name followed by the
            // separator.
            recommended.getView().findViewsWithText(header, city[1] + "中心商圈 · ", View.FIND_VIEWS_WITH_TEXT);
            // Rewrites the header's count into the district page's wording; for example, "杭州中心商圈 ·
            // 12个岗位" becomes "周边12个兼职".
            String count = ((TextView) header.get(0)).getText().toString().replaceAll(".* · (\\d+)个岗位", "周边$1个兼职");
            waitFor(() -> count.equals(((TextView) district.findViewById(R.id.tv_count)).getText().toString()));
            assertEquals(city[1] + "中心商圈", ((TextView) district.findViewById(R.id.tv_location_name)).getText().toString());
            // The card's tiles are read from the container inside the header's parent.
            ViewGroup tiles = ((View) header.get(0).getParent()).findViewById(R.id.ll_home_section_items);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tiles.getChildCount(); i++) {
                titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_home_section_text)).getText().toString().trim());
            }
            // Guards the containsAll below, which an empty list would pass for nothing.
            assertFalse(titles.isEmpty());
            // The district page's first fragment must show every title from the card's tiles.
            waitFor(() -> texts(district.getSupportFragmentManager().getFragments().get(0)).containsAll(titles));
        }
    }

    /** Taps the tile so labelled on the recommended tab, scrolling to it; the screen it starts. */
    private Intent tap(RecommendedFragment fragment, String label) throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // Each poll walks the adapter's positions, scrolling to each one and idling so its row
            // is laid out, and stops at the first position where a view with the label is found.
            for (int i = 0; found.isEmpty() && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
        // The tile's start is recorded on the host activity's shadow and handed back for the
        // caller to build.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow creates the fragment and its view at once, so callers can use getView straight
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** What a pull on the list does: the layout's refresh listener runs. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener field by reflection, so this depends on
        // that field's name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static boolean errorShown(Fragment fragment) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            // Only an ErrorFragment that is currently added counts; one that has been removed does
            // not.
            if (child instanceof ErrorFragment && child.isAdded()) {
                return true;
            }
        }
        return false;
    }

    private static JumpEntity entry(String name) {
        JumpEntity entity = new JumpEntity();
        // The name goes in qtsRemark, which the test later finds as view text; the jump key points
        // at the job detail route.
        entity.qtsRemark = name;
        entity.jumpKey = "/jobs/workdetail";
        return entity;
    }
}
