/*
 * Drives the credit authorisation screen under Robolectric against a local backend, with a user
 * logged in before each test. The shared helper fills the name and ID fields, clicks submit, and
 * waits for the screen to start the authorising party. It then builds that party and feeds the
 * intent the party starts back to the login screen. Tests check three outcomes: the screen
 * finishing with a level shown on the detail screen, a failure toast when the party refuses, or a
 * toast with no party started for a bad ID number.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.creditauth.AuthorizeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ZhiMaCreditTest {

    private BackendServer server;
    private ActivityController<ZhiMaCreditLoginActivity> auth;

    @Before
    public void setUp() throws Exception {
        server = AccountTests.startBackend();
        // Every test needs this account logged in, and the assertion stops setup at once if the
        // login fails.
        assertTrue(AccountTests.logIn(server, "13800000001", "secret123"));
        // setup() takes the screen through create, start and resume, so its views exist before any
        // test touches them.
        auth = Robolectric.buildActivity(ZhiMaCreditLoginActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/zhima/credit/auth"))).setup();
    }

    @After
    public void tearDown() {
        // refuse is static, so it is reset here; otherwise a refusal set by one test would carry
        // into the next.
        AuthorizeActivity.refuse = false;
        server.stop();
    }

    /** Submits name and ID number; the authorising party answers, and its answer reopens the screen. */
    private void authorise(String name, String idNo) throws Exception {
        ZhiMaCreditLoginActivity screen = auth.get();
        ((EditText) screen.findViewById(R.id.user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.user_id)).setText(idNo);
        screen.findViewById(R.id.button).performClick();
        // A one-element array is used because the lambda may only capture effectively final
        // locals, and the assignment inside the condition keeps the intent the screen starts.
        Intent[] asked = new Intent[1];
        waitFor(() -> (asked[0] = shadowOf(screen).getNextStartedActivity()) != null);
        AuthorizeActivity party = Robolectric.buildActivity(AuthorizeActivity.class, asked[0]).setup().get();
        // The intent the party starts is delivered to the already running login screen as a new
        // intent, which is how the answer reaches it.
        auth.newIntent(shadowOf(party).getNextStartedActivity());
    }

    @Test
    public void anAgreedAuthorisationFinishesAndTheDetailShowsTheLevel() throws Exception {
        authorise("测试用户", "110101199003071233");

        // The login screen finishing is the sign that the agreed answer was accepted.
        waitFor(auth.get()::isFinishing);
        ZhiMaCreditDetailActivity detail = Robolectric.buildActivity(ZhiMaCreditDetailActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/zhima/credit/detail"))).setup().get();
        TextView level = detail.findViewById(R.id.level_desc);
        // Waiting for non-empty text before comparing avoids reading the view before it has been
        // filled.
        waitFor(() -> level.getText().length() > 0);
        assertEquals("信用极好", level.getText().toString());
    }

    @Test
    public void aRefusalShowsTheFailure() throws Exception {
        // Set before authorise so that the party built inside it answers with a refusal.
        AuthorizeActivity.refuse = true;
        authorise("测试用户", "110101199003071233");

        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen must stay open after a refusal.
        assertFalse(auth.get().isFinishing());
    }

    @Test
    public void aWrongIdNumberIsRefusedBeforeTheParty() throws Exception {
        ZhiMaCreditLoginActivity screen = auth.get();
        ((EditText) screen.findViewById(R.id.user_name)).setText("测试用户");
        ((EditText) screen.findViewById(R.id.user_id)).setText("110101199003071234");
        screen.findViewById(R.id.button).performClick();

        waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the authorising party was never asked.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
