/*
 * Robolectric tests of the job detail screen, a container activity that hosts a detail fragment,
 * run against a stub backend that is started fresh for each test. The helper open builds the
 * detail from its route, stores the controller for later pause and resume, and waits until the
 * fragment's view exists. The helper signUpThroughChooser drives the sign-up through the store
 * chooser and the commit screen, then passes each result back up by hand. Each outcome is checked
 * on screen and also on the server through ExperienceTests, mostly by the job's buttonStatus: "2"
 * after an accepted sign-up and "1" where it was refused. The static Billing.paid flag is shared
 * across tests and reset after each one.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.BaseWebActivity;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.dialog.ApplyJobInfoConfirmDialog;
import com.obdatix.lib.component.dialog.LoadingDialog;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;
import stub.billing.Billing;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NormalWorkDetailFragmentType4Test {

    private BackendServer server;
    /** The detail last opened, to take it to the background and back. */
    private ActivityController<WorkDetailContainerNewActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        // Billing.paid is static and the paid-job test sets it to true, so it goes back to false
        // here; otherwise later tests would meet a billing service that already answers paid.
        Billing.paid = false;
        server.stop();
    }

    /** The detail of the job, opened by its route as a job row opens it, once the job is shown. */
    private WorkDetailContainerNewActivity open(long partJobId) throws Exception {
        // Each call replaces controller, so controller.pause() and controller.resume() in a test
        // act on the detail opened most recently.
        controller = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                ExperienceTests.routeIntent(RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", partJobId)))
                .setup();
        WorkDetailContainerNewActivity host = controller.get();
        // The fragment is added only after the detail loads, so this waits for both the fragment
        // and its view; fragment returns null until then.
        ExperienceTests.waitFor(() -> fragment(host) != null && fragment(host).getView() != null);
        return host;
    }

    private static NormalWorkDetailFragmentType4 fragment(Activity host) {
        return (NormalWorkDetailFragmentType4) ((WorkDetailContainerNewActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.work_detail_container);
    }

    private static String text(Activity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Whether a loading dialog (the detail's or its sign-up flow's) is showing. */
    private static boolean loadingShown() {
        // getShownDialogs keeps dialogs that have since closed, so each one is also checked with
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The new flow's resume popup, once it shows. */
    private static AlertDialog resumePopup() throws InterruptedException {
        // Waits until the newest dialog is a showing AlertDialog; a loading dialog shown last
        // would fail this check.
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses sign-up, picks the only store and commits; the commit screen, finished or not. */
    public static Activity signUpThroughChooser(WorkDetailContainerNewActivity host) throws Exception {
        host.findViewById(R.id.to_sign).performClick();
        // getNextStartedActivity takes the intent off the queue, so each started screen is read
        // only once.
        Intent chooseIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseStoreActivity.class.getName(), chooseIntent.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(ChooseStoreActivity.class, chooseIntent).setup().get();
        ViewGroup stores = choose.findViewById(R.id.choose_store_list);
        // The store list fills asynchronously from the server, so this waits for a row before
        // clicking the first one.
        ExperienceTests.waitFor(() -> stores.getChildCount() > 0);
        stores.getChildAt(0).performClick();
        Intent commitIntent = shadowOf(choose).getNextStartedActivity();
        Activity commit = Robolectric.buildActivity(CommitSignActivity.class, commitIntent).setup().get();
        // The commit button becomes enabled only after the commit screen has loaded its data.
        ExperienceTests.waitFor(() -> commit.findViewById(R.id.commit_sign_submit).isEnabled());
        commit.findViewById(R.id.commit_sign_submit).performClick();
        // Stops either when the commit screen finishes, which means accepted, or when any toast
        // appears, which is how a refusal shows.
        ExperienceTests.waitFor(() -> commit.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (commit.isFinishing()) {
            // These activities were each built on their own, so results are handed back manually
            // with receiveResult: commit to chooser, then chooser to detail. The chooser is
            // expected to finish as soon as it gets the commit result.
            shadowOf(choose).receiveResult(commitIntent, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
            assertTrue(choose.isFinishing());
            shadowOf(host).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        }
        // The commit screen is returned whether or not it finished, so refusal tests can check its
        // state and its toast.
        return commit;
    }

    @Test
    public void theDetailShowsTheServedJobAndFavouriteChangesTheServersFavourites() throws Exception {
        ExperienceTests.logIn(server);
        // Sets the stored city before the search screen loads, since the job list the backend
        // serves depends on it.
        DBUtil.setCityId(RuntimeEnvironment.getApplication(), 87);
        Intent search = new Intent(RuntimeEnvironment.getApplication(), JobSearchActivity.class)
                .putExtra("HOME_PAGE_SEARCH_TAB_KEY", 0);
        JobSearchActivity jobs = Robolectric.buildActivity(JobSearchActivity.class, search).setup().get();
        RecyclerView jobRows = jobs.findViewById(R.id.jobs_list);
        ExperienceTests.waitFor(() -> jobRows.getChildCount() > 0);
        // Opens the detail the way a tapped job row does, by building it from the intent that the
        // row click started.
        jobRows.getChildAt(0).performClick();
        WorkDetailContainerNewActivity host = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                shadowOf(jobs).getNextStartedActivity()).setup().get();
        ExperienceTests.waitFor(() -> fragment(host) != null && fragment(host).getView() != null);
        assertEquals("超市理货员", text(host, R.id.work_name));
        assertEquals("120元/天", text(host, R.id.tv_work_salary));
        assertEquals("立即报名", text(host, R.id.to_sign));

        host.findViewById(R.id.work_collect_icon).performClick();
        // The favourite click is asynchronous; the fragment's workDetail flag changes only after
        // the server replies, and the server's own detail is then checked as well.
        ExperienceTests.waitFor(() -> fragment(host).workDetail.isHasFavorite());
        assertTrue(ExperienceTests.detail(server, 3001).get("hasFavorite").getAsBoolean());

        // A second click on the same icon removes the favourite, on the client and on the server.
        host.findViewById(R.id.work_collect_icon).performClick();
        ExperienceTests.waitFor(() -> !fragment(host).workDetail.isHasFavorite());
        assertFalse(ExperienceTests.detail(server, 3001).get("hasFavorite").getAsBoolean());
    }

    /** The agreement line opens the web screen on the company's agreement, which the server serves. */
    @Test
    public void theAgreementLineOpensTheServedAgreement() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3001);
        // The agreement title loads after the detail, so the test waits for it before clicking.
        ExperienceTests.waitFor(() -> "《百家超市兼职协议》".equals(text(host, R.id.tv_user_agreement)));
        host.findViewById(R.id.tv_user_agreement).performClick();

        Activity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The web screen adds its WebView as the first child of the container; the last URL it
        // loaded is fetched from the stub to confirm the agreement content.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.ll_webview_container)).getChildAt(0);
        String served = ExperienceTests.page(shadowOf(page).getLastLoadedUrl());
        assertTrue(served.contains("百家超市兼职协议") && served.contains("用工单位：百家超市"));
    }

    @Test
    public void favouriteAndSignUpSendALoggedOutUserToLogIn() throws Exception {
        // No login was done in this test, so the user is logged out.
        WorkDetailContainerNewActivity host = open(3001);
        // The login route is resolved to its activity class, so each started intent can be
        // compared by class name.
        String login = RouteBuilder.destination("/login/login").getName();
        host.findViewById(R.id.work_collect_icon).performClick();
        assertEquals(login, shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.to_sign).performClick();
        assertEquals(login, shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingUpGoesThroughTheChooserToASignUpTheServerHoldsAndTheDetailShows() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3001);
        signUpThroughChooser(host);

        // On success the detail starts the success screen and passes the job title as an extra.
        Intent success = shadowOf(host).getNextStartedActivity();
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("超市理货员", success.getStringExtra("title"));
        ExperienceTests.waitFor(() -> "查看报名".equals(text(host, R.id.to_sign)));
        assertEquals("2", ExperienceTests.detail(server, 3001).get("buttonStatus").getAsString());
        // Signed up with the company: its detail shows the agreement's remark only, no agreement bar.
        WorkDetailContainerNewActivity again = open(3001);
        ExperienceTests.waitFor(() -> again.findViewById(R.id.ll_user_agreement_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.cl_agreement).getVisibility());

        // The success screen is built from the intent the detail started, and its detail button
        // leads on to the sign-up detail screen.
        Activity result = Robolectric.buildActivity(SignSuccessActivity.class, success).setup().get();
        result.findViewById(R.id.sign_success_detail).performClick();
        Activity signDetail = Robolectric.buildActivity(SignDetailActivity.class, shadowOf(result).getNextStartedActivity())
                .setup().get();
        ExperienceTests.waitFor(() -> "已报名".equals(text(signDetail, R.id.sign_detail_status)));
        assertEquals("微信：wanjia_hr01", text(signDetail, R.id.sign_detail_contact));
    }

    @Test
    public void aSignUpMadeInTheAppTakesItsDiaryRatingAndMessage() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3001);
        signUpThroughChooser(host);
        // The apply id comes from the success intent's extra; if it were missing it would read as
        // 0, and the screens below would get an id that does not exist.
        long applyId = shadowOf(host).getNextStartedActivity().getLongExtra("partJobApplyId", 0);

        Activity diary = Robolectric.buildActivity(DiaryEditActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/edit").withLong("partJobApplyId", applyId))).setup().get();
        ((TextView) diary.findViewById(R.id.title)).setText("第一天理货");
        ((TextView) diary.findViewById(R.id.content)).setText("把饮料区整理得整整齐齐。");
        diary.findViewById(R.id.button).performClick();
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity diaryDetail = Robolectric.buildActivity(DiaryDetailActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/detail").withLong("partJobApplyId", applyId))).setup().get();
        ExperienceTests.waitFor(() -> "第一天理货".equals(text(diaryDetail, R.id.title)));

        // The company id is read from the server's detail, so the review targets the company that
        // the job really names.
        long companyId = ExperienceTests.detail(server, 3001).getAsJsonObject("company").get("companyId").getAsLong();
        Activity eval = Robolectric.buildActivity(WorkEvalActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/work_eval").withLong("jobId", applyId).withString("companyId", String.valueOf(companyId))))
                .setup().get();
        ((RatingBar) eval.findViewById(R.id.sum_star)).setRating(5);
        ((TextView) eval.findViewById(R.id.et_commit)).setText("理货不难，店长也很照顾新人");
        eval.findViewById(R.id.bt_summit).performClick();
        ExperienceTests.waitFor(eval::isFinishing);
        // It shows first on the page of the company that the job's detail names.
        CompanyHomeActivity page = CompanyHomeActivityTest.open(companyId, true);
        ExperienceTests.waitFor(() -> page.findViewById(R.id.base_list) != null
                && ((RecyclerView) page.findViewById(R.id.base_list)).getChildCount() > 0);
        RecyclerView evalRows = page.findViewById(R.id.base_list);
        // The newest review is expected in the company page's first row.
        assertEquals("理货不难，店长也很照顾新人", ((TextView) evalRows.getChildAt(0).findViewById(R.id.eval_content)).getText().toString());

        // The same leave-message route as its own test, but with a single id instead of a
        // comma-separated list.
        Activity message = Robolectric.buildActivity(LeaveMessageActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/leave_message").withString("jobApplyIds", String.valueOf(applyId)))).setup().get();
        ((TextView) message.findViewById(R.id.et_message)).setText("明天上午九点到");
        message.findViewById(R.id.tv_submit).performClick();
        ExperienceTests.waitFor(message::isFinishing);
        assertTrue(ExperienceTests.post(server, "job/apply/remark/list", "jobApplyId=" + applyId)
                .getAsJsonArray("data").toString().contains("明天上午九点到"));
    }

    @Test
    public void aFullJobIsRefusedWithItsMessageAndHoldsNoSignUp() throws Exception {
        ExperienceTests.logIn(server);
        // The stub serves 3002 as a full job, so the commit step ends with a toast rather than
        // finishing.
        WorkDetailContainerNewActivity host = open(3002);
        Activity commit = signUpThroughChooser(host);

        assertEquals("该岗位名额已满，看看其他岗位吧", ShadowToast.getTextOfLatestToast());
        assertFalse(commit.isFinishing());
        // The refusal creates no apply on the server, so buttonStatus stays at "1".
        assertEquals("1", ExperienceTests.detail(server, 3002).get("buttonStatus").getAsString());
    }

    @Test
    public void aPaidJobIsRefusedWhileTheBillingServiceAnswersUnpaid() throws Exception {
        ExperienceTests.logIn(server);
        // The stub serves 3003 as a paid job; after the commit step the fragment shows its pay
        // popup instead of a success screen.
        WorkDetailContainerNewActivity host = open(3003);
        signUpThroughChooser(host);
        NormalWorkDetailFragmentType4 detail = fragment(host);
        assertNotNull(detail.payPopupWindow);
        assertTrue(detail.payPopupWindow.isShowing());

        ViewGroup pay = (ViewGroup) detail.payPopupWindow.getContentView();
        // The pay action is taken to be the last child of the popup's content view.
        pay.getChildAt(pay.getChildCount() - 1).performClick();
        ExperienceTests.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The apply id is fetched directly from the server, so a payment can be tried without the
        // UI and shown to be refused while billing answers unpaid.
        String applyId = ExperienceTests.post(server, "partJob/apply", "partJobIds=3003")
                .getAsJsonObject("data").get("partJobApplyId").getAsString();
        assertFalse(ExperienceTests.post(server, "partJob/apply/pay", "payType=1&partJobApplyId=" + applyId)
                .get("success").getAsBoolean());
        assertEquals("1", ExperienceTests.detail(server, 3003).get("buttonStatus").getAsString());

        // With the flag flipped, the same pay click succeeds: the fragment shows its success
        // dialog and the server moves the job to "2".
        Billing.paid = true;
        pay.getChildAt(pay.getChildCount() - 1).performClick();
        ExperienceTests.waitFor(() -> detail.paySuccessDialog != null && detail.paySuccessDialog.isShowing());
        assertEquals("2", ExperienceTests.detail(server, 3003).get("buttonStatus").getAsString());
    }

    @Test
    public void aJobWithoutButtonStatusFollowsItsApplyStatus() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3005);
        // Job 3005 has no buttonStatus, so the button text comes from its apply status, and a
        // click only shows a toast without starting anything.
        assertEquals("已结束", text(host, R.id.to_sign));
        host.findViewById(R.id.to_sign).performClick();
        assertEquals("该岗位已结束，看看其他岗位吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDirectSignUpIsConfirmedInTheJobDialogAndThenOpensTheEmployersContact() throws Exception {
        ExperienceTests.logIn(server);
        // Job 3004 signs up directly through the fragment's job info dialog, with no chooser or
        // commit screen.
        WorkDetailContainerNewActivity host = open(3004);
        host.findViewById(R.id.to_sign).performClick();
        ExperienceTests.waitFor(() -> fragment(host).jobInfoDialog != null && fragment(host).jobInfoDialog.isShowing());
        fragment(host).jobInfoDialog.findViewById(R.id.job_info_submit).performClick();

        ExperienceTests.waitFor(() -> ShadowToast.showedToast("微信号复制成功，即将打开微信"));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // On success the employer's contact id is put on the clipboard; the toast says the
        // messaging app will open next.
        assertEquals("wanjia_hr02", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The detail sets result code 102 after a direct sign-up, and the later flow tests wait
        // for this code as well.
        assertEquals(102, shadowOf(host).getResultCode());
        assertEquals("2", ExperienceTests.detail(server, 3004).get("buttonStatus").getAsString());
    }

    @Test
    public void aRecommendedJobIsSignedUpFromItsRow() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3001);
        RecyclerView rows = host.findViewById(R.id.rvRecommend);
        // The recommended list fills asynchronously; its first row is expected to be job 9001,
        // whose sign button signs up in place and changes its own label.
        ExperienceTests.waitFor(() -> rows.getChildCount() > 0);
        TextView sign = rows.getChildAt(0).findViewById(R.id.recommend_job_sign);
        assertEquals("商场促销员", ((TextView) rows.getChildAt(0).findViewById(R.id.recommend_job_title)).getText().toString());
        sign.performClick();
        ExperienceTests.waitFor(() -> "已报名".equals(sign.getText().toString()));
        assertEquals("2", ExperienceTests.detail(server, 9001).get("buttonStatus").getAsString());
    }

    @Test
    public void usedUpSignUpsShowTheWaysToMoreOfThem() throws Exception {
        ExperienceTests.logIn(server);
        // Five sign-ups are made straight on the server first, and each must succeed before the
        // detail is opened.
        for (String id : new String[]{"9001", "9002", "9003", "3001", "3004"}) {
            assertTrue(ExperienceTests.post(server, "partJob/apply", "partJobIds=" + id).get("success").getAsBoolean());
        }
        WorkDetailContainerNewActivity host = open(3003);
        signUpThroughChooser(host);
        boolean shown = false;
        // Rather than relying on which dialog is latest, any showing dialog that contains the
        // go_resume_tv view counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog.isShowing() && dialog.findViewById(R.id.go_resume_tv) != null;
        }
        assertTrue(shown);
        // The extra sign-up is not created, so job 3003 stays at "1".
        assertEquals("1", ExperienceTests.detail(server, 3003).get("buttonStatus").getAsString());
    }

    @Test
    public void aJobWantingTheUsersDetailsTakesThemAndThenCommitsTheSignUp() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3006);
        signUpThroughChooser(host);
        // Job 3006 asks for the user's details, so after the chooser the detail starts the
        // registration edit screen instead of the success screen.
        Intent editIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterEditActivity.class.getName(), editIntent.getComponent().getClassName());

        Activity edit = Robolectric.buildActivity(RegisterEditActivity.class, editIntent).setup().get();
        ((TextView) edit.findViewById(R.id.register_edit_name)).setText("张三");
        ((TextView) edit.findViewById(R.id.register_edit_mobile)).setText("1380000");
        edit.findViewById(R.id.register_edit_submit).performClick();
        // A seven-digit mobile number is rejected with a toast and nothing is started; the
        // 11-digit number that follows is accepted.
        ExperienceTests.waitFor(() -> "请填写正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) edit.findViewById(R.id.register_edit_mobile)).setText("13800000009");
        edit.findViewById(R.id.register_edit_submit).performClick();
        ExperienceTests.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent commitIntent = shadowOf(edit).getNextStartedActivity();
        Activity commit = Robolectric.buildActivity(CommitSignActivity.class, commitIntent).setup().get();
        ExperienceTests.waitFor(() -> commit.findViewById(R.id.commit_sign_submit).isEnabled());
        commit.findViewById(R.id.commit_sign_submit).performClick();
        ExperienceTests.waitFor(commit::isFinishing);
        // The commit result is handed to the edit screen by hand, which then finishes with
        // RESULT_OK.
        shadowOf(edit).receiveResult(commitIntent, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("2", ExperienceTests.detail(server, 3006).get("buttonStatus").getAsString());
    }

    @Test
    public void aPhoneContactAsksForTheCallPermissionAndARefusalCopiesTheNumber() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3007);
        host.findViewById(R.id.to_sign).performClick();
        ExperienceTests.waitFor(() -> fragment(host).jobInfoDialog != null && fragment(host).jobInfoDialog.isShowing());
        fragment(host).jobInfoDialog.findViewById(R.id.job_info_submit).performClick();
        // Job 3007's contact is a phone number, so confirming asks for the call permission; the
        // grant dialog is skipped by calling onRequestPermissionsResult directly with a denial.
        ExperienceTests.waitFor(() -> shadowOf(host).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // After the refusal the number is copied to the clipboard instead, so the test waits for a
        // clip to appear.
        ExperienceTests.waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("057188880007", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A job served with the new flow and its confirm popup: the popup shows the job, and confirming signs up. */
    @Test
    public void theNewFlowConfirmsTheJobsWhenAndWhereAndThenSignsUp() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3008);
        host.findViewById(R.id.to_sign).performClick();
        // The confirm popup can appear while a loading dialog is still up, so this also waits for
        // loading to end.
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ApplyJobInfoConfirmDialog && !loadingShown());
        // The popup's layout is read by position: child 1 holds the job's title, dates, hours and
        // place as lines, and child 3 is the confirm control.
        LinearLayout confirm = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("活动执行\n工作日期：每周六日\n工作时间：09:00-18:00\n工作地点：北京市朝阳北路101号",
                ((TextView) confirm.getChildAt(1)).getText().toString());
        confirm.getChildAt(3).performClick();

        // Waits for the contact toast and for any loading dialog to close before the result code
        // is checked.
        ExperienceTests.waitFor(() -> ShadowToast.showedToast("微信号复制成功，即将打开微信") && !loadingShown());
        assertEquals(102, shadowOf(host).getResultCode());
        assertEquals("2", ExperienceTests.detail(server, 3008).get("buttonStatus").getAsString());
        // Going to the background and back makes the detail refresh, and the button then shows the
        // signed-up label.
        controller.pause().resume();
        ExperienceTests.waitFor(() -> "查看报名".equals(text(host, R.id.to_sign)));
    }

    /** A job served with the new flow and its resume popup: asked while the user's resume lacks its basics. */
    @Test
    public void theNewFlowAsksForTheResumeUntilItsBasicsAreFilled() throws Exception {
        ExperienceTests.logIn(server);
        WorkDetailContainerNewActivity host = open(3009);
        host.findViewById(R.id.to_sign).performClick();
        // Job 3009 shows the resume popup because the logged-in user's resume lacks its basics;
        // the positive button opens resume step one.
        resumePopup().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExperienceTests.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RouteBuilder.destination("/me/resume_step_one").getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The user looks at step one for a while and comes back.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.resume();
        assertFalse(loadingShown());

        host.findViewById(R.id.to_sign).performClick();
        // The negative button skips the resume and signs up anyway, ending with result code 102.
        resumePopup().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ExperienceTests.waitFor(() -> shadowOf(host).getResultCode() == 102);
        assertEquals("2", ExperienceTests.detail(server, 3009).get("buttonStatus").getAsString());

        // Once the applicant's resume basics are filled in on the server, a fresh detail of 3009
        // reaches result code 102 from a single click, with no popup button pressed.
        ExperienceTests.logInApplicant(server);
        ExperienceTests.post(server, "resume/base/update", "name=小明&sex=MALE&birthday=2000-01-01&profession=1");
        WorkDetailContainerNewActivity filled = open(3009);
        filled.findViewById(R.id.to_sign).performClick();
        ExperienceTests.waitFor(() -> shadowOf(filled).getResultCode() == 102);
        assertEquals("2", ExperienceTests.detail(server, 3009).get("buttonStatus").getAsString());
    }
}
