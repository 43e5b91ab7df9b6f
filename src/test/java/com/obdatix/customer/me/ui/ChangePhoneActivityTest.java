/*
 * Tests ChangePhoneActivity against a stub backend with account 13800000002 logged in. setUp opens
 * the screen through its route and keeps the new-number field and the SMS button. sendCode types a
 * number, taps the button, and waits until the server has issued a code for that number and the
 * button shows its countdown. The tests cover a successful change, the button staying off while
 * the number is edited during the countdown, and the refusal of a number already used by another
 * account.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ChangePhoneActivityTest {

    private BackendServer server;
    private ChangePhoneActivity screen;
    private QtsItemEditText newPhone;
    private TextView sms;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so a number changed in one test is back to its seeded state in
        // the next.
        server = AccountTests.startBackend();
        assertTrue(AccountTests.logIn(server, "13800000002", "hello456"));
        screen = Robolectric.buildActivity(ChangePhoneActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/change_phone"))).setup().get();
        newPhone = screen.findViewById(R.id.qietNewPhone);
        sms = screen.findViewById(R.id.tvSmsBtn);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void sendCode(String phone) throws Exception {
        newPhone.setContentText(phone);
        sms.performClick();
        // Waits for both the code at the server and the countdown label; the label's "s后重新获取"
        // ending marks the countdown.
        waitFor(() -> server.lastSmsCode(phone) != null && sms.getText().toString().endsWith("s后重新获取"));
    }

    @Test
    public void theNewNumberIsStoredAndLogsIn() throws Exception {
        // The old number is filled in from the logged-in session.
        assertEquals("13800000002", ((QtsItemEditText) screen.findViewById(R.id.qietOldPhone)).getContentText());
        // A 10-digit number leaves the SMS button disabled.
        newPhone.setContentText("1390000000");
        assertFalse(sms.isEnabled());
        sendCode("13900000009");

        ((EditText) screen.findViewById(R.id.etSms)).setText(server.lastSmsCode("13900000009"));
        // Submits the code that the server issued for the new number.
        screen.findViewById(R.id.btnSubmit).performClick();

        waitFor(screen::isFinishing);
        // The session name now holds the new number.
        assertEquals("13900000009", DBUtil.getName(screen));
        // The password is unchanged; only the number it pairs with moves, so the old number is
        // refused.
        assertTrue(AccountTests.logIn(server, "13900000009", "hello456"));
        assertFalse(AccountTests.logIn(server, "13800000002", "hello456"));
    }

    @Test
    public void editingTheNumberDuringTheCountDownKeepsTheButtonOff() throws Exception {
        sendCode("13900000009");

        // Changes the number while the countdown from sendCode is still running.
        newPhone.setContentText("13900000008");

        assertFalse(sms.isEnabled());
    }

    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        // 13800000001 is the other seeded account, the one ChangePwdActivityTest logs in with.
        sendCode("13800000001");
        ((EditText) screen.findViewById(R.id.etSms)).setText(server.lastSmsCode("13800000001"));
        screen.findViewById(R.id.btnSubmit).performClick();

        waitFor(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        // The refused change leaves the session name at the old number.
        assertEquals("13800000002", DBUtil.getName(screen));
    }
}
