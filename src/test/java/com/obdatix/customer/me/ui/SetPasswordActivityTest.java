/*
 * Tests the set-password screen, opened by its route, for a user logged in through AccountTests.
 * submit fills both password fields and presses the button. Results are checked by logging in
 * against the stub server with the old and the new password, and the agreement tick is checked to
 * gate the button.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.me.R;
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
public class SetPasswordActivityTest {

    private BackendServer server;
    private SetPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AccountTests.startBackend();
        // The screen sets the password of the current session, so a login must be stored first.
        assertTrue(AccountTests.logIn(server, "13800000002", "hello456"));
        screen = Robolectric.buildActivity(SetPasswordActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/SET_PASSWORD"))).setup().get();
        // Waits until the layout with the submit button is in place before the tests use it.
        waitFor(() -> screen.findViewById(R.id.btLogin) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String pwd, String again) {
        ((EditText) screen.findViewById(R.id.etLoginPwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.etLoginPwdAgain)).setText(again);
        screen.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void twoEqualEntriesSetThePassword() throws Exception {
        submit("newpass1", "newpass1");

        waitFor(screen::isFinishing);
        // After the change, the new password logs in and the old one no longer does.
        assertTrue(AccountTests.logIn(server, "13800000002", "newpass1"));
        assertFalse(AccountTests.logIn(server, "13800000002", "hello456"));
    }

    @Test
    public void anUnfilledEntryOrAMismatchIsRefused() throws Exception {
        // An empty second entry is refused with the enter-password toast; a different second entry
        // is refused with the mismatch toast below.
        submit("newpass1", "");
        waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));

        submit("newpass1", "newpass2");
        waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // The old password still logs in, so neither refused attempt changed the stored password.
        assertTrue(AccountTests.logIn(server, "13800000002", "hello456"));
    }

    @Test
    public void theAgreementTickGatesSubmit() {
        Button submit = screen.findViewById(R.id.btLogin);
        // The agreement starts ticked: the first click unticks it and disables submit, and the
        // second click ticks it again.
        screen.findViewById(R.id.provision_show).performClick();
        assertFalse(submit.isEnabled());

        screen.findViewById(R.id.provision_show).performClick();
        assertTrue(submit.isEnabled());
    }
}
