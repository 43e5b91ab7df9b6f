/*
 * Tests the login-by-SMS-code screen against the stub backend started by AccountTests. The screen
 * is opened through its route with the phone number as an extra. getCode presses the send button
 * and reads the code that the stub recorded for that phone. Tests then type the real code or a
 * different one and check whether a session token was stored.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.component.VerificationCodeInput;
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
public class LoginCodeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginCodeActivity open(String phone) {
        // The route carries the phone string, which the screen shows as the number the code was
        // sent to.
        return Robolectric.buildActivity(LoginCodeActivity.class, AccountTests.routeIntent(
                RouteBuilder.newInstance("/me/login_code").withString("phone", phone))).setup().get();
    }

    /** Sends a code and waits for the count down; answers the code. */
    private String getCode(LoginCodeActivity screen, String phone) throws Exception {
        TextView button = screen.findViewById(R.id.tvLoginGetCodeButton);
        button.performClick();
        // Both conditions are needed: the stub records the code when it handles the request, and
        // the button switches to its countdown text only after the app gets the reply.
        waitFor(() -> server.lastSmsCode(phone) != null && button.getText().toString().endsWith("s后重新获取"));
        // The button stays disabled during the countdown, so another code cannot be requested at
        // once.
        assertFalse(button.isEnabled());
        return server.lastSmsCode(phone);
    }

    @Test
    public void aCompleteCodeLogsIn() throws Exception {
        LoginCodeActivity screen = open("13800000002");
        assertEquals("13800000002", ((TextView) screen.findViewById(R.id.tvLoginCodeSend)).getText().toString());

        String code = getCode(screen, "13800000002");
        ((VerificationCodeInput) screen.findViewById(R.id.verificationCodeInput)).setText(code);

        // A complete code logs in without any extra button press; the screen finishes with
        // RESULT_OK once the server accepts it.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13800000002", DBUtil.getName(screen));
        // The check for a stored session is a non-empty token in DBUtil.
        assertFalse(DBUtil.getToken(screen).isEmpty());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginCodeActivity screen = open("13800000001");
        String code = getCode(screen, "13800000001");
        // Any code other than the real one will do; if the real code is 000000, 111111 is used, so
        // the wrong code can never match by chance.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((VerificationCodeInput) screen.findViewById(R.id.verificationCodeInput)).setText(wrong);

        // The refusal toast appears after the server's reply, so it is polled for rather than
        // checked once.
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(DBUtil.getToken(screen).isEmpty());
    }
}
