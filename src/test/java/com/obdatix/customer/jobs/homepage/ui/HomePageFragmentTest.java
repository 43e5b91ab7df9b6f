/*
 * Robolectric tests for the home page fragment inside the main screen, together with helpers that
 * other test classes import. setUp starts the stub backend and clears two static HomePageConfig
 * flags. The first test visits each home tab for one city, then switches city through the picker;
 * the second checks tab changes that must be ignored. openMainScreen, pickCity, currentPage, texts
 * and waitFor are shared with other tests, and waitFor polls the main looper and then asserts its
 * condition.
 */
package com.obdatix.customer.jobs.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrarel.customer.SelectCityActivity;
import com.galrarel.entity.SortModel;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.config.HomePageConfig;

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
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HomePageFragmentTest {

    private BackendServer server;
    /**
     * Kept in a field so tearDown can take the activity down; it stays null when a test never
     * opens the main screen.
     */
    private ActivityController<MainFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        // These fields are static and would keep whatever an earlier test set, so they are reset
        // before every test.
        HomePageConfig.newPeopleShow = false;
        HomePageConfig.inLocalShow = false;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the rest of the activity lifecycle before the server goes away.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theMainScreenShowsEachHomeTabOfTheChosenCityAndFollowsACityChange() throws Exception {
        HomePageFragment home = startMainScreen(87, "杭州");
        QTabLayout tabs = home.getView().findViewById(R.id.tabHome);
        // The tabs depend on the server's reply, so the wait compares the whole ordered title list
        // in its List.toString form.
        waitFor(() -> tabTitles(tabs).equals("[新人专区, 推荐, 在本地, 在家做, 趣兼职, 优选]"));

        String[] tags = {"newuser", "recommend", "local", "home", "interesting", "perfect"};
        // One expected text per tag; the last tag, perfect, has none, and the loop bound of
        // tags.length - 1 skips it.
        String[] shown = {"杭州·完善简历", "杭州·暑期专场", "杭州·日结", "杭州·线上任务", "杭州·闪招·今晚展会搭建", null};
        for (int i = 0; i < tags.length - 1; i++) {
            home.onTabChange(tags[i]);
            // Copied into a local, so the lambda captures an effectively final value.
            String text = shown[i];
            waitFor(() -> texts(currentPage(home)).contains(text));
        }

        // The header city opens the picker; picking 上海, which has no local sections, rebuilds
        // the tabs without 在本地, each loading 上海's data.
        pickCity(controller.get(), home, "上海");
        // Six tabs become five, because 在本地 is dropped for 上海.
        waitFor(() -> tabTitles(tabs).equals("[新人专区, 推荐, 在家做, 趣兼职, 优选]"));
        assertEquals("上海", ((TextView) home.getView().findViewById(R.id.city_name)).getText().toString());
        home.onTabChange("recommend");
        waitFor(() -> texts(currentPage(home)).contains("上海·暑期专场"));
        // Rules out the previous city's page still being on screen.
        assertTrue(!texts(currentPage(home)).contains("杭州·暑期专场"));
    }

    @Test
    public void tabChangesToAHiddenTabOrBeyondTheLastPageAreIgnored() throws Exception {
        // 上海 has no local tab.
        HomePageFragment home = startMainScreen(2, "上海");
        QTabLayout tabs = home.getView().findViewById(R.id.tabHome);
        waitFor(() -> tabTitles(tabs).equals("[新人专区, 推荐, 在家做, 趣兼职, 优选]"));
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.vp_home_page);

        home.onTabChange("home");
        // With 在本地 missing, 在家做 sits at index 2.
        assertEquals(2, pager.getCurrentItem());
        home.onTabChange("local");
        home.onTabChange("unknown");
        // A tag that has no tab, an unknown tag, and index 5 (one past the last of five pages) all
        // leave the pager where it was.
        home.onTabChange(5);
        assertEquals(2, pager.getCurrentItem());
        // Index 4, the last page, is accepted, and its tab becomes selected.
        home.onTabChange(4);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(4).isSelected());
    }

    private HomePageFragment startMainScreen(int cityId, String cityName) {
        controller = openMainScreen(cityId, cityName);
        // The home page is the fragment tagged main_page_0 in the activity's fragment manager.
        return (HomePageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("main_page_0");
    }

    /** Opens the main screen on its home page in that city, chosen and open. */
    public static ActivityController<MainFragmentActivity> openMainScreen(int cityId, String cityName) {
        Application app = RuntimeEnvironment.getApplication();
        // City id, name and open flag are all stored before the activity is built, so it starts in
        // that city.
        DBUtil.setCityId(app, cityId);
        DBUtil.setCityName(app, cityName);
        DBUtil.setCityOpen(app, true);
        return Robolectric.buildActivity(MainFragmentActivity.class).setup();
    }

    /** Taps the home header's city, picks the named city in the picker and hands its result back. */
    public static void pickCity(MainFragmentActivity main, HomePageFragment home, String name) throws Exception {
        home.getView().findViewById(R.id.city_name).performClick();
        // The tap starts the picker for a result, and the shadow hands back that recorded request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(com.galrarel.customer.R.id.pinnedHeaderListView);
        // Waits for more than two rows, because the scan below starts at row 2.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 2);
        // Rows 0 and 1 are never compared against the name.
        int row = 2;
        while (!name.equals(((SortModel) cities.getAdapter().getItem(row)).getName())) {
            row++;
        }
        // The row's view comes from the adapter and is clicked with the row index as both position
        // and id.
        cities.performItemClick(cities.getAdapter().getView(row, null, cities), row, row);
        // The picker's result is delivered to the main activity by hand, which is how it reaches
        // onActivityResult under Robolectric.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    public static Fragment currentPage(HomePageFragment home) {
        int item = ((androidx.viewpager.widget.ViewPager) home.getView().findViewById(R.id.vp_home_page)).getCurrentItem();
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            // ViewPager fragment adapters tag their pages with a name that ends in ':' plus the
            // position, so the current page is matched by that suffix; null is returned if that
            // page is not added yet.
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + item)) {
                return fragment;
            }
        }
        return null;
    }

    private static String tabTitles(QTabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Joined in list form, for example [推荐, 在家做], so it can be compared with a literal.
        return titles.toString();
    }

    /** The texts shown in the page's view, in order. */
    static List<String> texts(Fragment page) {
        List<String> texts = new ArrayList<>();
        // A missing page or view gives an empty list, so waitFor keeps polling instead of
        // throwing.
        if (page != null && page.getView() != null) {
            collect(page.getView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        // TextView subclasses such as buttons count as text and are not descended into.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 50 times, idling the main looper and sleeping 100 ms each round, about five
        // seconds in all; the real sleeps give background replies time to arrive.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle and check; a condition that is still false here fails with an assertion
        // error.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
