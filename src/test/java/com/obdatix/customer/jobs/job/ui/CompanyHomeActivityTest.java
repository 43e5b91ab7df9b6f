/*
 * Opens the company home screen through route intents against a stub backend and checks what it
 * shows: company details, rating counts and order, the job and internship tabs, the show-all
 * listing with its paging, the collapsing header when dragged, and a bad company id. The open
 * helper builds each screen from a route with companyId, a derived companyAccountId and the
 * toModel flag, which opens the ratings page. Rows are checked against the server's own detail for
 * the job each one opens, so titles and company ids must agree with served data.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CompanyHomeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The account id is "acc" followed by the company id, e.g. "acc701"; toModel true starts on
     * the ratings page, index 1 of the pager.
     */
    static CompanyHomeActivity open(long companyId, boolean toModel) {
        return Robolectric.buildActivity(CompanyHomeActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/company_home").withLong("companyId", companyId)
                        .withString("companyAccountId", "acc" + companyId).withBoolean("toModel", toModel)))
                .setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedCompanyAndItsRatingsIncludingANewOne() throws Exception {
        CompanyHomeActivity activity = open(701, false);
        // The industry text arriving marks the company data as loaded.
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.tv_industry) != null
                && text(activity.getWindow().getDecorView(), R.id.tv_industry).equals("零售/百货"));
        assertEquals("百家超市", text(activity.getWindow().getDecorView(), R.id.tv_companyhome_name));
        assertEquals("用户评价(3)", text(activity.getWindow().getDecorView(), R.id.tv_company_comments));
        ListView jobs = activity.findViewById(R.id.companyhome_parttime_showlist);
        // Company 701 lists 5 jobs here and offers a show-all link.
        assertEquals(5, jobs.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.companyhome_showallparttime).getVisibility());

        // A rating written at the server shows on the next opening, first.
        ExperienceTests.logInApplicant(server);
        ExperienceTests.post(server, "job/evaluate/submit", "jobId=502&score=5&content=图书馆很安静，老师也很耐心");
        CompanyHomeActivity again = open(701, true);
        ExperienceTests.waitFor(() -> again.findViewById(R.id.base_list) != null
                && ((RecyclerView) again.findViewById(R.id.base_list)).getAdapter().getItemCount() == 4);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_scroll)).getCurrentItem());
        assertEquals("用户评价(4)", text(again.getWindow().getDecorView(), R.id.tv_company_comments));
        RecyclerView comments = again.findViewById(R.id.base_list);
        ExperienceTests.waitFor(() -> comments.getChildCount() > 0);
        assertEquals("图书馆很安静，老师也很耐心", text(comments.getChildAt(0), R.id.eval_content));
    }

    @Test
    public void eachJobRowOpensTheJobOfItsTitleWhoseDetailNamesTheCompany() throws Exception {
        CompanyHomeActivity activity = open(701, false);
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.companyhome_parttime_showlist) != null
                && ((ListView) activity.findViewById(R.id.companyhome_parttime_showlist)).getAdapter() != null);
        ListView jobs = activity.findViewById(R.id.companyhome_parttime_showlist);
        // Each row is built fresh with no reused view, clicked, and the partJobId of the activity
        // it starts is looked up at the server, whose title and company must match the row.
        for (int i = 0; i < jobs.getAdapter().getCount(); i++) {
            String title = text(jobs.getAdapter().getView(i, null, jobs), R.id.tv_job_title);
            jobs.performItemClick(null, i, i);
            JsonObject detail = ExperienceTests.detail(server, shadowOf(activity).getNextStartedActivity().getLongExtra("partJobId", 0));
            assertEquals(title, detail.get("title").getAsString());
            assertEquals(701, detail.getAsJsonObject("company").get("companyId").getAsLong());
        }
        assertEquals("仓库搬运工", text(jobs.getAdapter().getView(4, null, jobs), R.id.tv_job_title));
    }

    @Test
    public void theInternTabListsInternshipsAndATapOpensTheOneTapped() throws Exception {
        CompanyHomeActivity activity = open(701, false);
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.collection_intern_title) != null
                && activity.findViewById(R.id.ll_company_all_work_tag).getVisibility() == View.VISIBLE);
        // Tapping the intern title swaps the same ListView over to internships; item 1 must be
        // 设计实习生 with practiceId 6002.
        activity.findViewById(R.id.collection_intern_title).performClick();
        ListView list = activity.findViewById(R.id.companyhome_parttime_showlist);
        assertEquals("设计实习生", ((com.obdatix.customer.jobs.job.entity.PracticesMode) list.getAdapter().getItem(1)).getTitle());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6002L, next.getLongExtra("practiceId", 0));

        // The captured intent starts the detail screen, which must load the same internship and
        // name the same company.
        InternDetailActivity detail = Robolectric.buildActivity(InternDetailActivity.class, next).setup().get();
        ExperienceTests.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_practice_title).equals("设计实习生"));
        assertEquals("百家超市", text(detail.getWindow().getDecorView(), R.id.tv_practice_company));
    }

    @Test
    public void showAllPagesThroughEveryOpeningOfTheCompany() throws Exception {
        CompanyHomeActivity activity = open(701, false);
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.companyhome_showallparttime) != null
                && activity.findViewById(R.id.companyhome_showallparttime).getVisibility() == View.VISIBLE);
        // Show all opens the combined listing for company 701 with jobType 2.
        activity.findViewById(R.id.companyhome_showallparttime).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobAndInternActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701L, next.getLongExtra("companyId", 0));
        assertEquals(2, next.getIntExtra("jobType", -1));

        JobAndInternActivity all = Robolectric.buildActivity(JobAndInternActivity.class, next).setup().get();
        ListView list = all.findViewById(R.id.base_list);
        // Pages hold 20 rows; selecting the last row loads the next page, giving 40 and then 60.
        ExperienceTests.waitFor(() -> list.getCount() == 20);
        for (int expected : new int[]{40, 60}) {
            list.setSelection(list.getCount() - 1);
            ExperienceTests.waitFor(() -> list.getCount() == expected);
        }
        // A further request at the end must add nothing; the sleep gives any such page time to
        // arrive before the count is checked at 60 again.
        list.setSelection(list.getCount() - 1);
        Thread.sleep(300);
        ExperienceTests.waitFor(() -> list.getCount() == 60);
    }

    @Test
    public void draggingUpMovesTheHeaderAwayFirstAndBringsInTheTitleBar() throws Exception {
        CompanyHomeActivity activity = open(701, false);
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.tv_industry) != null);
        View root = activity.findViewById(R.id.sl_root);
        View header = ((android.view.ViewGroup) root).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            // All events share one down time; x stays at 100 while y goes 400, 380, 200, 0, a
            // 400-pixel drag upward.
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // The root scrolled by the whole header height means the header left first, and the title
        // bar is then fully shown with the company name.
        assertEquals(header.getHeight(), root.getScrollY());
        assertEquals(1f, activity.findViewById(R.id.iv_fadding_view).getAlpha(), 0f);
        assertEquals(0f, activity.findViewById(R.id.tv_title).getTranslationY(), 0f);
        assertEquals("百家超市", text(activity.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aCompanyWithoutRatingsShowsNoneAndItsOneJob() throws Exception {
        // Company 503 opened on the ratings page has none, so the no-data text shows, with one job
        // listed.
        CompanyHomeActivity activity = open(503, true);
        ExperienceTests.waitFor(() -> activity.findViewById(R.id.tv_no_data) != null
                && activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("用户评价(0)", text(activity.getWindow().getDecorView(), R.id.tv_company_comments));
        ListView jobs = activity.findViewById(R.id.companyhome_parttime_showlist);
        assertEquals(1, jobs.getAdapter().getCount());
        assertEquals("社区敬老志愿者", text(jobs.getAdapter().getView(0, null, jobs), R.id.tv_job_title));
    }

    @Test
    public void aCompanyIdFromALinkThatIsNoNumberShowsNoCompany() throws Exception {
        // The id arrives as the string "abc" rather than a long, and the screen answers with the
        // company-missing toast.
        Robolectric.buildActivity(CompanyHomeActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/company_home").withString("companyId", "abc"))).setup();
        ExperienceTests.waitFor(() -> "公司不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
