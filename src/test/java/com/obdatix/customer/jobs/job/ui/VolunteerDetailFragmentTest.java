/*
 * Robolectric tests for VolunteerDetailFragment, opened in PerfectWorkDetailFragmentTest.Host with
 * the same two arguments and driven against a stub backend that is started before each test and
 * stopped after it. Several flows are shared with PerfectWorkDetailFragmentTest through its static
 * helpers, including route opening, clicking, the favourite round trip, the sign-up chooser and
 * the Calendars provider. Beyond those, it covers the paged diary list, opening a diary and
 * writing one in the app, the location row and map, the company link and the share sheet.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.obdatix.customer.jobs.job.ui.PerfectWorkDetailFragmentTest.click;
import static com.obdatix.customer.jobs.job.ui.PerfectWorkDetailFragmentTest.served;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.obdatix.common.app.CommonApplication;
import com.google.gson.JsonObject;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class VolunteerDetailFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // The same backend start as in PerfectWorkDetailFragmentTest, so both suites see the same
        // served jobs.
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the host property so the next test does not see this server's address.
        System.clearProperty("app.host");
    }

    /**
     * Mirrors PerfectWorkDetailFragmentTest's open with a VolunteerDetailFragment; the host's cast
     * helper for the other page must not be used here.
     */
    private static PerfectWorkDetailFragmentTest.Host open(WorkDetailEntity detail) {
        PerfectWorkDetailFragmentTest.Host host = Robolectric.buildActivity(PerfectWorkDetailFragmentTest.Host.class).setup().get();
        VolunteerDetailFragment page = new VolunteerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("workDetailBean", detail);
        args.putLong("id", detail.getPartJobId());
        page.setArguments(args);
        host.show(page);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static LoadMoreRecyclerView diaries(PerfectWorkDetailFragmentTest.Host host) {
        // The diaries list on the volunteer page.
        return host.findViewById(R.id.detail_rv);
    }

    /** Opened from a job row by its route, the detail host loads the job and shows this page. */
    @Test
    public void theDetailRouteShowsThisPage() throws Exception {
        // Job 9003 is the served volunteer job, so the same route shows this page instead of the
        // quality page.
        Activity host = PerfectWorkDetailFragmentTest.openByRoute(9003);
        ExperienceTests.waitFor(() -> host.findViewById(R.id.tv_title) != null);
        assertEquals(served(9003).getTitle(), ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The location row, with the job's address, opens the map at the job's place. */
    @Test
    public void theLocationRowOpensTheMapAtTheJobsPlace() throws Exception {
        // routeIntent turns the route with its partJobId into the intent the detail activity is
        // started with.
        Activity host = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", 9003))).setup().get();
        ExperienceTests.waitFor(() -> host.findViewById(R.id.work_detail_location_item) != null);
        TextView row = host.findViewById(R.id.work_detail_location_item);
        // The row joins the served place and address after its label.
        assertEquals("工作地点：和平社区 和平路8号", row.getText().toString());

        row.performClick();
        // The map is built from the intent the row started, so it shows what the row passed on.
        Activity map = Robolectric.buildActivity(WorkMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("和平社区 和平路8号", ((TextView) map.findViewById(R.id.work_map_address)).getText().toString());
        // The map shows the job's point as latitude and longitude.
        assertEquals("30.28, 120.16", ((TextView) map.findViewById(R.id.work_map_point)).getText().toString());
    }

    @Test
    public void showsTheServedVolunteerJobWithItsDiaries() throws Exception {
        WorkDetailEntity detail = served(9003);
        PerfectWorkDetailFragmentTest.Host host = open(detail);

        assertEquals(detail.getTitle(), ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(detail.getCompany().getName(), ((TextView) host.findViewById(R.id.company_title)).getText().toString());
        assertEquals(detail.getSecureTips(), ((TextView) host.findViewById(R.id.safety_tips)).getText().toString());
        // The first diary page loads after the page opens, so the adapter is polled for.
        ExperienceTests.waitFor(() -> diaries(host).getAdapter() != null);
        // The first page holds ten diaries.
        assertEquals(10, diaries(host).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.detail_rv).getVisibility());
    }

    /** The list asks for the next page at its end; the second page is short, so it is the last. */
    @Test
    public void moreDiariesComePageByPage() throws Exception {
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));
        ExperienceTests.waitFor(() -> diaries(host).getAdapter() != null && diaries(host).getChildCount() > 0);

        LoadMoreRecyclerView list = diaries(host);
        // Load-more is switched on, the list is scrolled to its tenth item, and onScrolled is
        // called by hand, so the list's check for reaching its end runs without real scrolling.
        list.setLoadMore(true);
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrolled(0, 10);

        // Eleven items means the second page held one diary.
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // A page shorter than the first turns load-more off, so no further page is asked for.
        ExperienceTests.waitFor(() -> !list.getLoadMore());
    }

    @Test
    public void aDiaryOpensItsPage() throws Exception {
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));
        ExperienceTests.waitFor(() -> diaries(host).getChildCount() > 0);

        diaries(host).getChildAt(0).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RouteBuilder.destination("/jobs/diary/detail").getName(), started.getComponent().getClassName());
        // The diary's id travels as a string extra.
        assertEquals("9111", started.getStringExtra("id"));
    }

    /** A diary written in the app for the job heads the job's diaries; a refused save leaves none behind. */
    @Test
    public void aDiaryWrittenInTheAppShowsInTheJobsDiaries() throws Exception {
        ExperienceTests.logIn(server);
        // Signs up for job 9003 straight through the API to get the apply id a diary is written
        // against.
        String applyId = ExperienceTests.post(server, "partJob/apply", "partJobIds=9003")
                .getAsJsonObject("data").get("partJobApplyId").getAsString();
        Activity edit = Robolectric.buildActivity(DiaryEditActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/edit").withLong("partJobApplyId", Long.parseLong(applyId)))).setup().get();
        ((TextView) edit.findViewById(R.id.title)).setText("陪爷爷下象棋");
        edit.findViewById(R.id.button).performClick();
        // The save with a title but no content is refused, and the server's message is shown as a
        // toast.
        ExperienceTests.waitFor(() -> "缺少参数 content".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save left no diary on the server for that apply id.
        assertFalse(ExperienceTests.post(server, "job/diary/detail", "partJobApplyId=" + applyId).get("success").getAsBoolean());

        ((TextView) edit.findViewById(R.id.content)).setText("下了三盘，爷爷赢了两盘。");
        edit.findViewById(R.id.button).performClick();
        // A successful save shows an AlertDialog, which is polled for before the job page is
        // opened.
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));
        ExperienceTests.waitFor(() -> diaries(host).getChildCount() > 0);
        // The diary just written is the first row of the job's diaries.
        assertEquals("陪爷爷下象棋", ((TextView) diaries(host).getChildAt(0).findViewById(R.id.diary_title)).getText().toString());
    }

    @Test
    public void favouriteGoesToTheServerAndBack() throws Exception {
        ExperienceTests.logIn(server);
        // The same heart round trip as on the quality page, run against job 9003.
        PerfectWorkDetailFragmentTest.favouriteAndBack(server, open(served(9003)), 9003);
    }

    @Test
    public void loggedOutFavouriteOpensTheLogin() {
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));

        // No logIn here, so the heart opens the login screen.
        click(host, R.id.work_detail_collect_rl);

        assertEquals(RouteBuilder.destination("/me/login").getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensTheShareSheet() {
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));

        click(host, R.id.perfect_share);

        // Unlike the quality page's popup window, this page shows its share sheet as a fragment
        // tagged "share".
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void companyOpensItsHomeUnlessPersonal() {
        WorkDetailEntity detail = served(9003);
        PerfectWorkDetailFragmentTest.Host host = open(detail);

        click(host, R.id.lay_workdetail_company);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RouteBuilder.destination("/jobs/company_home").getName(), started.getComponent().getClassName());
        // The company id is passed as a long extra.
        assertEquals(detail.getCompany().getCompanyId(), started.getLongExtra("companyId", 0));

        // A job whose companyType key is "2" starts nothing when the company row is tapped.
        PerfectWorkDetailFragmentTest.Host personal = open(new Gson().fromJson(
                "{partJobId: 9003, title: 'x', companyType: {key: '2'}, company: {companyId: 503, name: 'y'}}",
                WorkDetailEntity.class));
        click(personal, R.id.lay_workdetail_company);
        assertNull(shadowOf(personal).getNextStartedActivity());
    }

    /** Signing up as the user does: the store chooser gets the job, then the commit and the result screen. */
    @Test
    public void signUpGoesThroughTheChooserToTheResult() throws Exception {
        ExperienceTests.logIn(server);
        PerfectWorkDetailFragmentTest.Host host = open(served(9003));

        click(host, R.id.to_sign);
        // After the sign-up tap the chooser flow is replayed as in PerfectWorkDetailFragmentTest.
        PerfectWorkDetailFragmentTest.signUpThroughChooser(host);

        Intent success = shadowOf(host).getNextStartedActivity();
        assertEquals(RouteBuilder.destination("/jobs/sign_success").getName(), success.getComponent().getClassName());
        // The result screen gets the served company name as an extra.
        assertEquals("和平社区服务站", success.getStringExtra("companyName"));
        JsonObject served = ExperienceTests.detail(server, 9003);
        // The server stores the job's apply status as "2" after the sign-up.
        assertEquals("2", served.get("partJobApplyStatus").getAsString());
    }

    /** A volunteer flash job that opens in ten minutes: the reminder is booked once. */
    @Test
    public void bookingSetsTheReminderOnce() throws Exception {
        ExperienceTests.logIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        PerfectWorkDetailFragmentTest.Calendars calendar = Robolectric.setupContentProvider(
                PerfectWorkDetailFragmentTest.Calendars.class, CalendarContract.AUTHORITY);
        // A job parsed from inline JSON that opens 600 s from now, with the same flash fields as
        // PerfectWorkDetailFragmentTest's flashJob.
        PerfectWorkDetailFragmentTest.Host host = open(new Gson().fromJson("{partJobId: 9003, title: '敬老志愿者',"
                + " buyingPatterns: true, partJobApplyStatus: '5', applyCountdown: 600, applyBeginTime: "
                + (System.currentTimeMillis() + 600_000L) + ", jobFlashId: 78, company: {companyId: 503, name: 'y'}}",
                WorkDetailEntity.class));

        click(host, R.id.lay_workdetail_booking);

        assertNotNull(shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // The "qts_alarm" record is keyed by this job's id.
        assertEquals(1, host.getSharedPreferences("qts_alarm", Context.MODE_PRIVATE).getInt("9003", 0));
        assertEquals("已设置提醒", ((TextView) host.findViewById(R.id.booking_alarm_text)).getText().toString());
        // One calendar event is inserted for the reminder.
        assertEquals(1, calendar.events.size());

        // A second tap finds the stored record, shows a toast and sets nothing new.
        click(host, R.id.lay_workdetail_booking);
        assertEquals("已设置过提醒", ShadowToast.getTextOfLatestToast());
    }
}
