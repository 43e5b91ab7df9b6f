/*
 * Tests the famous-company list screen, opened by its route against a stub backend. The rows of
 * its one RecyclerView are read by binding a fresh holder per position and labelled by the view
 * ids they contain. The assertions then compare whole sequences of star companies, section titles,
 * banner, tagged job rows and the footer. Tests also click rows to check the intents they start,
 * and change the stored city id to reach the empty state and a refresh. They stop the server to
 * see the network state, and BusinessDistrictActivityTest reuses the holder and text helpers.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.obdatix.customer.jobs.job.ui.InternDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CompanyListActivityTest {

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
    public void theZoneShowsTheStarCompaniesTheirJobsUnderTheBannerAndTheirPractices() throws Exception {
        CompanyListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_company_list);
        // Waits until a banner row binds, then takes the full row list.
        waitFor(() -> rows(list).contains("banner"));

        List<String> rows = rows(list);
        // The 23 rows are 3 stars, a title, the banner, 10 part jobs at 5 to 14, a title at 15, 6
        // practices at 16 to 21 and the footer at 22.
        assertEquals(23, rows.size());
        assertEquals(Arrays.asList("star:星河咖啡", "star:蓝海书店", "star:快跑物流", "title:名企兼职", "banner"), rows.subList(0, 5));
        assertTrue(rows.subList(5, 15).stream().allMatch(row -> row.startsWith("兼职:")));
        assertEquals("title:名企实习", rows.get(15));
        assertTrue(rows.subList(16, 22).stream().allMatch(row -> row.startsWith("实习:")));
        assertEquals("没有更多了", rows.get(22));

        // A star company opens its page.
        holder(list, 0).itemView.performClick();
        // The star click records its intent on the activity's shadow rather than launching the
        // page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), started.getComponent().getClassName());
        // The first star company carries id "101".
        assertEquals("101", started.getStringExtra("companyId"));
    }

    @Test
    public void eachPracticeRowOpensItsInternship() throws Exception {
        CompanyListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_company_list);
        waitFor(() -> rows(list).contains("title:名企实习"));
        List<String> rows = rows(list);
        // Starts just after the practice title and stops at the first row that is not a practice,
        // here the footer.
        for (int i = rows.indexOf("title:名企实习") + 1; rows.get(i).startsWith("实习:"); i++) {
            View row = holder(list, i).itemView;
            row.performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each pass builds
            // the internship this row's click started.
            Activity internship = Robolectric.buildActivity(InternDetailActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            View shown = internship.findViewById(android.R.id.content);
            // The internship's title arrives from the backend, so the test waits until it is not
            // empty.
            waitFor(() -> !text(shown, R.id.tv_practice_title).isEmpty());
            assertEquals(text(row, R.id.tv_job_title), text(shown, R.id.tv_practice_title));
            // The row's title and salary must reappear on the internship screen.
            assertEquals(text(row, R.id.tv_job_salary), text(shown, R.id.tv_practice_salary));
        }
    }

    @Test
    public void aCityWithoutFamousCompaniesShowsTheEmptyStateUntilARefreshServesSome() throws Exception {
        // City 5 gets no famous companies from the stub, so the first load ends in the empty
        // state.
        DBUtil.setCityId(RuntimeEnvironment.getApplication(), 5);
        CompanyListActivity activity = open();
        waitFor(() -> errorText(activity) != null);
        assertEquals("暂无数据，下拉刷新", errorText(activity));

        // A city with one famous company and no practices: no practice section, the banner comes.
        DBUtil.setCityId(activity, 2);
        // The refresh reloads with city 2, set just above.
        refresh(activity);
        RecyclerView list = activity.findViewById(R.id.rv_company_list);
        waitFor(() -> rows(list).contains("banner"));
        List<String> rows = rows(list);
        // City 2 yields 11 rows: star, title and banner at 0 to 2, the footer at 10, and 7 rows
        // between.
        assertEquals(11, rows.size());
        assertEquals(Arrays.asList("star:快跑物流", "title:名企兼职", "banner"), rows.subList(0, 3));
        assertEquals("没有更多了", rows.get(10));
        // A successful refresh also removes the error fragment.
        assertEquals(null, errorText(activity));
    }

    @Test
    public void aFailedLoadShowsTheNetworkState() throws Exception {
        // The server stops before the screen opens, so the first load fails.
        server.stop();
        CompanyListActivity activity = open();
        waitFor(() -> errorText(activity) != null);
        assertEquals("网络异常，下拉刷新", errorText(activity));
    }

    /** Opened as the app opens it: by its route. */
    private static CompanyListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // navigation returns true when the route resolves; the start is only recorded on the
        // application's shadow, and the next line reads it back.
        assertTrue(RouteBuilder.newInstance("/jobs/famousecompany/list").navigation(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
    }

    /** Pulls to refresh: what the layout's listener does on a pull. */
    private static void refresh(CompanyListActivity activity) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it directly, which
        // does what a pull would without a touch gesture; this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
    }

    private static String errorText(CompanyListActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorFragment && fragment.isAdded() && fragment.getView() != null) {
                return ((TextView) fragment.getView()).getText().toString();
            }
        }
        return null;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is built for the row's own view type, so any kind of row can be bound; it is
        // never attached to the list.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Each row as bound: star:name, title:text, banner, tag:title, or the footer's text. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i).itemView;
            // The ids are checked in this order, so a row holding more than one of them takes the
            // first matching label.
            if (row.findViewById(R.id.tv_company_name) != null) {
                rows.add("star:" + text(row, R.id.tv_company_name));
            } else if (row.findViewById(R.id.tv_section_title) != null) {
                rows.add("title:" + text(row, R.id.tv_section_title));
            } else if (row.findViewById(R.id.iv_banner) != null) {
                rows.add("banner");
            } else if (row.findViewById(R.id.tv_job_title) != null) {
                rows.add(text(row, R.id.tv_job_tag) + ":" + text(row, R.id.tv_job_title));
            } else {
                // A row with none of these ids is taken to be a bare TextView, such as the "没有更多了"
                // footer; any other view would throw here.
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    static String text(View row, int id) {
        // The id must exist in the row and be a TextView; a missing id throws rather than
        // returning empty text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
