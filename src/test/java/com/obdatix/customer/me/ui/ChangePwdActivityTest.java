/*
 * Tests ChangePwdActivity, which holds two fragment pages: one changes the password with the old
 * one, the other with an SMS code. Account 13800000001 with password secret123 is logged in at a
 * fresh stub backend before each test. page waits until both fragments exist and returns the root
 * view of the one asked for; lookups go through that view because both pages share view ids.
 * byOldPassword fills the three password fields on the old-password page and taps its submit
 * button, and success is checked by logging in at the backend with the new password.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdatix.common.app.CommonApplication;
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
public class ChangePwdActivityTest {

    private BackendServer server;
    private ChangePwdActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AccountTests.startBackend();
        assertTrue(AccountTests.logIn(server, "13800000001", "secret123"));
        screen = Robolectric.buildActivity(ChangePwdActivity.class,
                AccountTests.routeIntent(RouteBuilder.newInstance("/me/change_pwd"))).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page of the given class; both pages are kept, so their views share ids. */
    private View page(Class<? extends Fragment> type) throws Exception {
        // Waits until exactly two fragments are present; with any other count it keeps waiting.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type wins.
            if (type.isInstance(fragment)) {
                // getView is null for a fragment that has not created its view yet.
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Fails with ClassCastException if the id names anything other than a QtsItemEditText.
     */
    private static void fill(View page, int id, String text) {
        ((QtsItemEditText) page.findViewById(id)).setContentText(text);
    }

    private void byOldPassword(String old, String pwd, String check) throws Exception {
        View page = page(ChangePwdFragment.class);
        fill(page, R.id.qietOldPwd, old);
        fill(page, R.id.qietNewPwd, pwd);
        fill(page, R.id.qietCheckPwd, check);
        page.findViewById(R.id.tvLoginButton).performClick();
    }

    @Test
    public void theOldPasswordChangesIt() throws Exception {
        // The phone field is filled in from the logged-in session.
        assertEquals("13800000001", ((QtsItemEditText) page(ChangePwdFragment.class).findViewById(R.id.qietPhone)).getContentText());
        byOldPassword("secret123", "changed1", "changed1");

        waitFor(screen::isFinishing);
        assertTrue(AccountTests.logIn(server, "13800000001", "changed1"));
    }

    @Test
    public void aWrongOldPasswordAnUnfilledFieldOrAMismatchIsRefused() throws Exception {
        // The fields are overwritten on each call, so the three attempts below run in turn on one
        // page.
        byOldPassword("secret999", "changed1", "changed1");
        // A wrong old password is refused with the server's message.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // An empty old password is refused with "请输入原密码".
        byOldPassword("", "changed1", "changed1");
        waitFor(() -> "请输入原密码".equals(ShadowToast.getTextOfLatestToast()));

        // Two different new passwords are refused with "两次输入的密码不一致".
        byOldPassword("secret123", "changed1", "changed2");
        waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // None of the three attempts changed the password, so the original still logs in.
        assertTrue(AccountTests.logIn(server, "13800000001", "secret123"));
    }

    @Test
    public void anSmsCodeChangesIt() throws Exception {
        View page = page(ChangPwdWithSmsFragment.class);
        assertEquals("13800000001", ((QtsItemEditText) page.findViewById(R.id.qietPhone)).getContentText());
        TextView sms = page.findViewById(R.id.tvSmsBtn);
        sms.performClick();
        // The countdown label shows that the code request went through.
        waitFor(() -> sms.getText().toString().endsWith("s后重新获取"));

        ((EditText) page.findViewById(R.id.etSms)).setText(server.lastSmsCode("13800000001"));
        // On the SMS page the new password field has the id qtetPwd.
        fill(page, R.id.qtetPwd, "bysms123");
        page.findViewById(R.id.tvLoginButton).performClick();

        waitFor(screen::isFinishing);
        // The password set through SMS now logs in.
        assertTrue(AccountTests.logIn(server, "13800000001", "bysms123"));
    }
}
