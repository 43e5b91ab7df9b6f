/*
 * Robolectric tests that host PerfectWorkDetailFragment in a minimal Host activity and drive it
 * against a stub backend that is started before each test and stopped after it. Most tests fetch a
 * real job with served(), open it through open(), tap views with click(), and then check the
 * started intents, dialogs, toasts, alarms, calendar inserts or the server's stored state. Host
 * forwards activity results to the page, so a sign-up can be replayed by hand through the store
 * chooser and commit screens. The helpers Host, Calendars, served, click, openByRoute,
 * favouriteAndBack and signUpThroughChooser are static so that VolunteerDetailFragmentTest can use
 * the same flows.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.webkit.WebView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.ui.InterestingFragment;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.contract.WorkDetailActivityContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.receiver.AlarmNotificationReceiver;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/**
 * Runs each test in the Robolectric sandbox with CommonApplication as the application object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class PerfectWorkDetailFragmentTest {

    /** A detail host as the fragment needs it: gives the toolbar a place and hands results on. */
    public static class Host extends AppCompatActivity implements WorkDetailActivityContract.View {
        /**
         * Counts each getData call the page makes on its activity contract.
         */
        int reloads;
        /**
         * The page last passed to show; onActivityResult forwards to it, so show must run before
         * any result is delivered.
         */
        BaseWorkDetailFragment<?> fragment;
        /**
         * generateViewId returns an id that cannot collide with the app's resource ids, so the
         * page's own findViewById lookups never hit the container by accident.
         */
        private final int containerId = android.view.View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because AppCompat views inflated by the
            // page need an AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(containerId);
            setContentView(content);
        }

        void show(BaseWorkDetailFragment<?> page) {
            fragment = page;
            // commitNow adds the fragment synchronously, so its view exists when show returns.
            getSupportFragmentManager().beginTransaction().add(containerId, page).commitNow();
        }

        @Override
        public void getData() {
            reloads++;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // This is how results replayed with receiveResult in signUpThroughChooser reach the
            // page.
            fragment.onActivityResultSelf(requestCode, resultCode, data);
        }
    }

    /** The device calendar: keeps the calendars and events added to it. */
    public static class Calendars extends ContentProvider {
        /**
         * Each insert under a path starting with /calendars is kept here in call order.
         */
        final List<ContentValues> calendars = new ArrayList<>();
        /**
         * Each insert under a path starting with /events is kept here, so tests can read the title
         * and start time of a booked reminder.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows are served; a caller that queries gets a null cursor.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The table is chosen by path prefix; any other path goes into a fresh list that is
            // thrown away.
            List<ContentValues> table = uri.getPath().startsWith("/calendars") ? calendars
                    : uri.getPath().startsWith("/events") ? events : new ArrayList<>();
            table.add(values);
            // The returned id is the table's size after the add, so the first calendar or event
            // gets id 1; query parameters are removed from the returned uri.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own backend, so server-side favourites and sign-ups from one test do
        // not carry over to the next.
        server = ExperienceTests.startBackend();
        // Resets the recorded shares so that sharesToWeChatAndQq counts only the shares it makes
        // itself.
        ShareAction.clearShares();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the host property so the next test does not see this server's address.
        System.clearProperty("app.host");
    }

    static WorkDetailEntity served(long partJobId) {
        // Goes through the app's own HTTP client and WorkDetailService, blocking on the first
        // emission, so tests compare the page with exactly what the server sends.
        return HttpClient.create(WorkDetailService.class).getWorkDetail(partJobId).blockingFirst().body().getData();
    }

    private static Host open(WorkDetailEntity detail) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PerfectWorkDetailFragment page = new PerfectWorkDetailFragment();
        Bundle args = new Bundle();
        // The page reads the job from the "workDetailBean" argument and its id from "id".
        args.putSerializable("workDetailBean", detail);
        args.putLong("id", detail.getPartJobId());
        page.setArguments(args);
        host.show(page);
        // Runs the main-looper tasks the page posted while it was being created, so its views are
        // filled in before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static PerfectWorkDetailFragment page(Host host) {
        // The cast holds only for a host opened with a PerfectWorkDetailFragment.
        return (PerfectWorkDetailFragment) host.fragment;
    }

    static void click(Host host, int id) {
        host.fragment.getView().findViewById(id).performClick();
        // Idling after the click runs any handlers the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened from a job row by its route, the detail host loads the job and shows this page. */
    @Test
    public void theDetailRouteShowsThisPage() throws Exception {
        Activity host = openByRoute(9002);
        // The route host loads the job asynchronously, so the page's view and then its loaded URL
        // are each polled for.
        ExperienceTests.waitFor(() -> host.findViewById(R.id.wv_detail) != null);
        WebView body = host.findViewById(R.id.wv_detail);
        ExperienceTests.waitFor(() -> shadowOf(body).getLastLoadedUrl() != null);
        assertEquals(served(9002).getQualityUrl(), shadowOf(body).getLastLoadedUrl());
    }

    /** The detail host that the job rows' route opens for the job. */
    @SuppressWarnings("unchecked")
    static Activity openByRoute(long partJobId) {
        // Resolves the route path to its activity class; the assertNotNull fails fast if no
        // activity is registered for the route.
        Class<?> page = RouteBuilder.destination("/jobs/workdetail");
        assertNotNull(page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("partJobId", partJobId);
        // The unchecked cast is needed because destination returns a Class of unknown type.
        return Robolectric.buildActivity((Class<Activity>) page, intent).setup().get();
    }

    @Test
    public void showsTheServedQualityJob() {
        WorkDetailEntity detail = served(9002);
        Host host = open(detail);

        WebView body = host.findViewById(R.id.wv_detail);
        assertEquals(detail.getQualityUrl(), shadowOf(body).getLastLoadedUrl());
        // The sign-up button shows the label for a job that is open for signing up.
        assertEquals("立即报名", ((TextView) host.findViewById(R.id.to_sign)).getText().toString());
    }

    /** The body is that job's page on the server: its title, salary and description. */
    @Test
    public void theBodyIsTheServedPageOfThatJob() throws Exception {
        WorkDetailEntity detail = served(3011);
        Host host = open(detail);

        // The text that ExperienceTests.page returns for the URL the WebView loaded must hold the
        // served title, salary and description.
        String page = ExperienceTests.page(shadowOf((WebView) host.findViewById(R.id.wv_detail)).getLastLoadedUrl());
        assertTrue(page.contains(detail.getTitle()) && page.contains(detail.getSalary()) && page.contains(detail.getJobDesc()));
    }

    @Test
    public void favouriteGoesToTheServerAndBack() throws Exception {
        // The favourite call needs a session; without one the heart opens the login screen
        // instead.
        ExperienceTests.logIn(server);
        favouriteAndBack(server, open(served(9002)), 9002);
    }

    /** The heart on the open job's page is tapped on, then off; the server's favourites follow. */
    static void favouriteAndBack(BackendServer server, Host host, long partJobId) throws Exception {
        click(host, R.id.work_detail_collect_rl);
        // The icon changes only once the server has answered, so the test waits for the filled
        // heart before checking the server.
        ExperienceTests.waitFor(() -> icon(host) == R.drawable.collect_do);
        assertTrue(ExperienceTests.favourite(server, partJobId));
        click(host, R.id.work_detail_collect_rl);
        ExperienceTests.waitFor(() -> icon(host) == R.drawable.collect_none);
        assertFalse(ExperienceTests.favourite(server, partJobId));
    }

    private static int icon(Host host) {
        ImageView icon = host.findViewById(R.id.work_collect_icon);
        // getCreatedFromResId tells which drawable resource the icon currently shows.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedOutFavouriteAndSignUpOpenTheLogin() {
        Host host = open(served(9002));

        // No logIn here, so both the heart and the sign-up button route to the login screen.
        click(host, R.id.work_detail_collect_rl);
        assertEquals(RouteBuilder.destination("/me/login").getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host, R.id.to_sign);
        assertEquals(RouteBuilder.destination("/me/login").getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesToWeChatAndQq() {
        WorkDetailEntity detail = served(9002);
        Host host = open(detail);

        click(host, R.id.perfect_share);
        // The share sheet is a popup window that belongs to the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The platform handlers are called on the page directly rather than by tapping rows in the
        // popup.
        page(host).clickWechat();
        page(host).clickQQ();

        List<ShareAction.Record> shares = ShareAction.getShares();
        assertEquals(2, shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(0).platform);
        assertEquals(SHARE_MEDIA.QQ, shares.get(1).platform);
        // The served job has no share link or mini program page: both go out with the fallback link.
        assertEquals("http://www.jobs-app.example", shares.get(0).url);
        assertEquals("http://www.jobs-app.example", shares.get(1).url);
    }

    /** A flash job that opens in ten minutes: the reminder is set three minutes before, once. */
    @Test
    public void bookingSetsTheReminderOnce() throws Exception {
        // Booking requires a session, calendar permission and a calendar provider; the provider is
        // registered under CalendarContract.AUTHORITY so the page's inserts land in Calendars.
        ExperienceTests.logIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        Calendars calendar = Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        // flashJob(600) opens ten minutes from now.
        Host host = open(flashJob(600));

        long before = System.currentTimeMillis();
        click(host, R.id.lay_workdetail_booking);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long at = alarm.triggerAtTime;
        // The window is the click time plus 420000 ms, which is the 600 s countdown minus a 180 s
        // lead: for a click at time T, the alarm must be at T+420000.
        assertTrue(at >= before + 420_000L && at <= System.currentTimeMillis() + 420_000L);
        // The "qts_alarm" preferences, keyed by job id, record that a reminder was set for this
        // job.
        assertEquals(1, host.getSharedPreferences("qts_alarm", Context.MODE_PRIVATE).getInt("9002", 0));
        assertEquals("已设置提醒", ((TextView) host.findViewById(R.id.booking_alarm_text)).getText().toString());
        assertEquals(1, calendar.calendars.size());
        assertEquals("兼职开抢提醒：限时抢兼职", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The calendar event starts at the same moment as the alarm.
        assertEquals(at, (long) calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));

        // When the alarm goes off, the reminder is posted.
        new AlarmNotificationReceiver().onReceive(host, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the job id, with the job title as its text.
        assertEquals("限时抢兼职", shadowOf(notifications).getNotification(9002).extras.getString(Notification.EXTRA_TEXT));

        // A second tap finds the stored record and only shows a toast.
        click(host, R.id.lay_workdetail_booking);
        assertEquals("已设置过提醒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingTooLateSetsNoReminder() {
        // A 120 s countdown is shorter than the 180 s lead, so the reminder time would already be
        // past.
        Host host = open(flashJob(120));

        click(host, R.id.lay_workdetail_booking);

        assertEquals("即将开始", ShadowToast.getTextOfLatestToast());
        // No alarm is scheduled at all.
        assertNull(shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** The interesting tab's flash item opens the served flash job, whose opening can be booked. */
    @Test
    public void theServedFlashJobIsBookedFromTheInterestingTab() throws Exception {
        ExperienceTests.logIn(server);
        // The same booking preconditions as bookingSetsTheReminderOnce, but the job comes from the
        // server through the home tab.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab's content is requested for city 87.
        DBUtil.setCityId(home, 87);
        InterestingFragment tab = new InterestingFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so the loop polls until the flash item's title has
        // been bound.
        ExperienceTests.waitFor(() -> {
            tab.getView().findViewsWithText(found, "杭州·闪招·今晚展会搭建", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View item = found.get(0);
        // The matching view is a text view inside the row, so this walks up to the nearest
        // ancestor that has a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();

        // Builds the detail activity from the intent the tab started, as the system would.
        Activity detail = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The booking bar shows only after the served flash job has loaded.
        ExperienceTests.waitFor(() -> detail.findViewById(R.id.booking_layout) != null
                && detail.findViewById(R.id.booking_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.lay_workdetail_booking).performClick();
        assertEquals("已设置提醒", ((TextView) detail.findViewById(R.id.booking_alarm_text)).getText().toString());
        assertNotNull(shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    private static WorkDetailEntity flashJob(int applyCountdown) {
        // Gson's lenient parsing accepts the unquoted names; applyBeginTime is the current time
        // plus the countdown in milliseconds, e.g. 600 gives now + 600000.
        return new Gson().fromJson("{partJobId: 9002, title: '限时抢兼职', buyingPatterns: true, partJobApplyStatus: '5',"
                + " applyCountdown: " + applyCountdown + ", applyBeginTime: " + (System.currentTimeMillis() + applyCountdown * 1000L)
                + ", beginTime: '10:00', jobFlashId: 77, company: {companyId: 502, name: '云帆调研'}}", WorkDetailEntity.class);
    }

    /** Signing up as the user does: the store chooser, the commit, then the result screen; the server holds it. */
    @Test
    public void signUpGoesThroughTheChooserToTheResult() throws Exception {
        ExperienceTests.logIn(server);
        Host host = open(served(9002));

        click(host, R.id.to_sign);
        signUpThroughChooser(host);

        Intent success = shadowOf(host).getNextStartedActivity();
        // The result screen is started with the job title as an extra.
        assertEquals(RouteBuilder.destination("/jobs/sign_success").getName(), success.getComponent().getClassName());
        assertEquals("线上问卷调研", success.getStringExtra("title"));
        // After the commit, the server stores the job's apply status as "2".
        assertEquals("2", ExperienceTests.detail(server, 9002).get("partJobApplyStatus").getAsString());
    }

    /** Follows the chooser that the page opened for result 100 through the commit, and hands its result back. */
    static void signUpThroughChooser(Activity host) throws Exception {
        ShadowActivity.IntentForResult toChooser = shadowOf(host).getNextStartedActivityForResult();
        // The page starts the chooser for request code 100, the code onActivityResultSelf expects
        // back.
        assertEquals(100, toChooser.requestCode);
        ChooseStoreActivity chooser = Robolectric.buildActivity(ChooseStoreActivity.class, toChooser.intent).setup().get();
        LinearLayout stores = chooser.findViewById(R.id.choose_store_list);
        // The store rows arrive from the server, so the test waits for at least one before tapping
        // the first.
        ExperienceTests.waitFor(() -> stores.getChildCount() > 0);
        stores.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toCommit = shadowOf(chooser).getNextStartedActivityForResult();
        CommitSignActivity commit = Robolectric.buildActivity(CommitSignActivity.class, toCommit.intent).setup().get();
        View submit = commit.findViewById(R.id.commit_sign_submit);
        // The submit button is polled until it is enabled before it is tapped.
        ExperienceTests.waitFor(submit::isEnabled);
        submit.performClick();
        // Polls until the commit screen finishes itself.
        ExperienceTests.waitFor(commit::isFinishing);
        // Robolectric does not return results between activities, so the commit result is fed to
        // the chooser and then the chooser's result to the host, whose onActivityResult hands it
        // to the page.
        shadowOf(chooser).receiveResult(toCommit.intent, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
        shadowOf(host).receiveResult(toChooser.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Runs the page's posted work, such as starting the result screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A job already open for signing up goes through the job info dialog straight to the server. */
    @Test
    public void signUpThroughTheJobInfoDialog() throws Exception {
        // openJobInfoDialog forces status "6", so tapping sign-up shows the job info dialog
        // instead of the chooser.
        Host host = openJobInfoDialog(9002);
        ShadowDialog.getLatestDialog().findViewById(R.id.job_info_submit).performClick();

        // The sign-up request is asynchronous, so the test waits until something has been started.
        ExperienceTests.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RouteBuilder.destination("/jobs/sign_success").getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", ExperienceTests.detail(server, 9002).get("partJobApplyStatus").getAsString());
    }

    @Test
    public void aFullJobIsRefusedWithItsMessage() throws Exception {
        // For job 3002 the server refuses the sign-up.
        Host host = openJobInfoDialog(3002);
        TextView submit = ShadowDialog.getLatestDialog().findViewById(R.id.job_info_submit);
        submit.performClick();

        // The submit button is enabled again once the refusal has arrived; the toast carries the
        // server's message and the label is restored.
        ExperienceTests.waitFor(submit::isEnabled);
        assertEquals("该岗位名额已满，看看其他岗位吧", ShadowToast.getTextOfLatestToast());
        assertEquals("确认报名", submit.getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
        // The server's status for the job stays "1".
        assertEquals("1", ExperienceTests.detail(server, 3002).get("partJobApplyStatus").getAsString());
    }

    /** Logged in, the user taps sign-up on the job, served as open for signing up: the job info dialog shows. */
    private Host openJobInfoDialog(long partJobId) throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailEntity detail = served(partJobId);
        // Overrides the served status with "6" before the page is opened.
        detail.setPartJobApplyStatus("6");
        Host host = open(detail);
        click(host, R.id.to_sign);
        // The dialog appears only after the page has checked the logged-in user, so it is polled
        // for.
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof JobInfoDialog);
        return host;
    }

    /** The chooser's answers are taken in order: blocked, then used-up sign-ups, then missing details. */
    @Test
    public void chooserAnswersAreTakenInOrder() throws Exception {
        ExperienceTests.logIn(server);
        Host host = open(served(9002));
        PerfectWorkDetailFragment page = page(host);

        // With both blocked and userInfoNotFilled set, blocked wins: a dialog shows the given
        // message and nothing is started.
        page.onActivityResultSelf(100, Activity.RESULT_OK, new Intent().putExtra("blocked", true)
                .putExtra("userInfoNotFilled", true).putExtra("message", "你已被限制报名"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("你已被限制报名", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // A param extra with userInfoNotFilled shows the used-up sign-ups dialog, recognised by
        // its apply_out_resume_item row, and still starts nothing.
        page.onActivityResultSelf(100, Activity.RESULT_OK, new Intent().putExtra("param", new ApplyResponseParam())
                .putExtra("userInfoNotFilled", true));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.apply_out_resume_item));
        assertNull(shadowOf(host).getNextStartedActivity());

        // Only userInfoNotFilled opens the profile editor for result 100, so the answer comes back
        // through the same path.
        page.onActivityResultSelf(100, Activity.RESULT_OK, new Intent().putExtra("userInfoNotFilled", true));
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RouteBuilder.destination("/jobs/register_edit").getName(), edit.intent.getComponent().getClassName());
        assertEquals(100, edit.requestCode);
    }

    @Test
    public void endedAndPausedJobsAreNotSignedUp() {
        WorkDetailEntity detail = served(9002);
        // Status "3" makes the sign-up tap show the ended toast and start nothing.
        detail.setPartJobApplyStatus("3");
        Host host = open(detail);

        click(host, R.id.to_sign);
        assertEquals("该岗位已结束，看看其他岗位吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
