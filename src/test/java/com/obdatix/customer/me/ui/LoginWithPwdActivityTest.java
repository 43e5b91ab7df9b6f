/*
 * Tests the password login screen, reached the way the app reaches it. A plain caller activity
 * calls LoginRouter.toLogin, and the intent it starts for a result is used to build the screen.
 * The tests cover a good login that stores the user and returns RESULT_OK, and a wrong password
 * whose server refusal is shown as a toast. They also cover the forgotten-password screen, whose
 * SMS reset is checked by logging in through AccountTests with the old and the new password.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.module.login.core.util.LoginRouter;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class LoginWithPwdActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginWithPwdActivity openLogin() {
        // A throwaway caller gives toLogin an activity to start from; the shadow records the start
        // instead of launching anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.toLogin(caller, null);
        // toLogin starts the screen for a result, so the intent is read from the
        // started-for-result queue and reaches the screen with the extras the router added.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginWithPwdActivity.class, intent).setup().get();
    }

    private static void type(LoginWithPwdActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etLoginPsw)).setText(password);
    }

    @Test
    public void loggingInStoresTheUserAndReturnsToTheWaitingCaller() throws Exception {
        // The /login/login route must resolve to this activity.
        assertEquals(LoginWithPwdActivity.class, RouteBuilder.destination("/login/login"));
        LoginWithPwdActivity login = openLogin();
        Button button = login.findViewById(R.id.btnLogin);
        type(login, "13800000002", "");
        // An empty password keeps the login button disabled; it is enabled only once both fields
        // have text.
        assertFalse(button.isEnabled());

        type(login, "13800000002", "hello456");
        assertTrue(button.isEnabled());
        button.performClick();

        // The screen finishes after the server accepts the login and the user is stored.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13800000002", DBUtil.getName(login));
        assertFalse(DBUtil.getToken(login).isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        LoginWithPwdActivity login = openLogin();
        type(login, "13800000001", "secret12");
        login.findViewById(R.id.btnLogin).performClick();

        // The toast text is the server's refusal message, polled for because it arrives with the
        // reply.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(DBUtil.getToken(login).isEmpty());
    }

    @Test
    public void theForgottenPasswordScreenResetsItBySmsCode() throws Exception {
        LoginWithPwdActivity login = openLogin();
        // The menu item starts the reset screen as a plain start, so it is read from the
        // started-activity queue.
        login.onOptionsItemSelected(new RoboMenuItem(R.id.gotoFindPwd));
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, next).setup().get();
        // The test waits until the layout holds the phone field before using it.
        waitFor(() -> forgot.findViewById(R.id.qietPhone) != null);

        ((QtsItemEditText) forgot.findViewById(R.id.qietPhone)).setContentText("13800000001");
        TextView sms = forgot.findViewById(R.id.tvSmsBtn);
        sms.performClick();
        // Waiting on the countdown text as well as the recorded code makes sure the reply was
        // handled before the code is typed.
        waitFor(() -> server.lastSmsCode("13800000001") != null && sms.getText().toString().endsWith("s后重新获取"));
        ((EditText) forgot.findViewById(R.id.etSms)).setText(server.lastSmsCode("13800000001"));
        ((QtsItemEditText) forgot.findViewById(R.id.qtetPwd)).setContentText("newpass99");
        forgot.findViewById(R.id.tvLoginButton).performClick();

        waitFor(forgot::isFinishing);
        // Both logins go to the server directly, so they check the stored password and not just
        // what the screen did.
        assertFalse(AccountTests.logIn(server, "13800000001", "secret123"));
        assertTrue(AccountTests.logIn(server, "13800000001", "newpass99"));
    }
}
