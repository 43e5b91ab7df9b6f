/*
 * Tests the credit screens against a stub backend. CreditActivity shows a dashboard score, a
 * level, a greeting and a task list; CreditListActivity shows paged records or an empty state. One
 * task opens SetPasswordActivity and returns to the dashboard, and the help link opens the common
 * web page route. Each test logs in one of two seeded accounts, opens CreditActivity through its
 * route and waits for content_layout to show before reading it. From the assertions, 13800000001
 * has score 73, three tasks and 25 records, while 13800000002 starts at 80 with no records and
 * reaches 82 after setting a password.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.widget.CreditDashboardView;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CreditActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Log-in is left to each test because the tests use different accounts.
        server = AccountTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CreditActivity openCredit() throws Exception {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/credit/main"))).setup().get();
        // content_layout turning visible marks that the dashboard's data has been shown.
        waitFor(() -> credit.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return credit;
    }

    private static int rows(RecyclerView list) {
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theScoreLevelAndTasksShowAndTheDetailListsTheRecords() throws Exception {
        assertTrue(AccountTests.logIn(server, "13800000001", "secret123"));
        CreditActivity credit = openCredit();

        assertEquals(73, ((CreditDashboardView) credit.findViewById(R.id.credit_dash_board)).getCreditValue());
        assertEquals("信用良好", ((TextView) credit.findViewById(R.id.level_desc)).getText().toString());
        assertEquals("你好 测试用户", ((TextView) credit.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals(3, rows(credit.findViewById(R.id.rv)));

        // The toolbar's right title opens the record list; its started intent is used to build
        // CreditListActivity.
        credit.findViewById(R.id.toolbar_right_title).performClick();
        Intent detail = shadowOf(credit).getNextStartedActivity();
        CreditListActivity list = Robolectric.buildActivity(CreditListActivity.class, detail).setup().get();
        RecyclerView records = list.findViewById(R.id.rv_list);
        waitFor(() -> rows(records) > 0);
        // The first page holds 20 of the 25 records.
        assertEquals(20, rows(records));
        // When records exist the empty-state view isn't in the hierarchy at all.
        assertNull(list.findViewById(R.id.tvCreditEmpty));

        // Scrolling to the end asks for the next page: all 25 records show, and no further page is asked for.
        records.scrollBy(0, 100000);
        // Scrolling far past the end asks for page 2, which adds the last 5 records: 20 + 5 = 25.
        waitFor(() -> rows(records) == 25);
        records.scrollBy(0, 100000);
        // A second scroll past the end must leave the count at 25.
        waitFor(() -> rows(records) == 25);
        // Position 24 is the last record, laid out after the scroll, and its title is the one
        // checked.
        assertEquals("完善个人简历", ((TextView) records.getLayoutManager().findViewByPosition(24).findViewById(R.id.tvRecordTitle)).getText().toString());
    }

    @Test
    public void returningFromATaskShowsTheNewScore() throws Exception {
        assertTrue(AccountTests.logIn(server, "13800000002", "hello456"));
        CreditActivity credit = openCredit();
        RecyclerView tasks = credit.findViewById(R.id.rv);
        // Position 2 is the third task, the one that opens the password screen for 13800000002.
        tasks.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvTaskAction).performClick();

        // The task is started for a result, so its intent is captured together with the request.
        ShadowActivity.IntentForResult opened = shadowOf(credit).getNextStartedActivityForResult();
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, opened.intent).setup().get();
        ((EditText) password.findViewById(R.id.etLoginPwd)).setText("newpass1");
        ((EditText) password.findViewById(R.id.etLoginPwdAgain)).setText("newpass1");
        // Sets the password through the opened screen so that the backend records the task as
        // done.
        password.findViewById(R.id.btLogin).performClick();
        waitFor(password::isFinishing);
        // The result is returned as RESULT_CANCELED with no data, so the dashboard must refresh on
        // return whatever the result code.
        shadowOf(credit).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);

        CreditDashboardView score = credit.findViewById(R.id.credit_dash_board);
        // The score goes from 80 to 82 once the task is done.
        waitFor(() -> score.getCreditValue() == 82);
        // The same task row now reads "已完成".
        assertEquals("已完成", ((TextView) tasks.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvTaskAction)).getText().toString());
    }

    @Test
    public void theHelpOpensTheServedHelpPage() throws Exception {
        assertTrue(AccountTests.logIn(server, "13800000001", "secret123"));
        CreditActivity credit = openCredit();

        credit.findViewById(R.id.help).performClick();
        Intent web = shadowOf(credit).getNextStartedActivity();
        // The started component must be the class registered for the /common/baseweb route.
        assertEquals(RouteBuilder.destination("/common/baseweb").getName(), web.getComponent().getClassName());
        // The page address passed in prdUrl must be served by the backend as HTML with status 200.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("prdUrl")).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyState() throws Exception {
        assertTrue(AccountTests.logIn(server, "13800000002", "hello456"));
        // This account starts at 80, as in the task test.
        assertEquals(80, ((CreditDashboardView) openCredit().findViewById(R.id.credit_dash_board)).getCreditValue());

        // The list is opened straight from its route rather than from the dashboard's toolbar.
        CreditListActivity list = Robolectric.buildActivity(CreditListActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/credit/list"))).setup().get();

        // The empty-state view appears once the load finds no records.
        waitFor(() -> list.findViewById(R.id.tvCreditEmpty) != null);
        assertEquals(0, rows(list.findViewById(R.id.rv_list)));
    }
}
