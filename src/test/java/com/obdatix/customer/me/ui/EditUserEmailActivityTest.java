/*
 * Checks that the email screen refuses a malformed address and that saving a good one changes only
 * the email on the server. setUp seeds the logged-in user's base fields so the test can check that
 * they survive the email update. The screen is given the resume as a UserBean under the userbean
 * extra.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class EditUserEmailActivityTest {

    private ResumeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ResumeBackend();
        backend.logIn();
        // Seeds the fields that the email save must leave untouched; the asserts at the end
        // compare against these values.
        backend.post("resume/base/update", "name=李雷&sex=MALE&birthday=2001-03-04&profession=1&qqContact=123456&openResume=1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aMalformedAddressIsRefusedAndAGoodOneIsSavedLeavingTheRestAsItWas() throws Exception {
        // Gson maps the backend's resume JSON into the bean that the screen expects in its extra.
        UserBean bean = new Gson().fromJson(backend.resume(), UserBean.class);
        Intent intent = new Intent().putExtra("userbean", bean);
        EditUserEmailActivity screen = Robolectric.buildActivity(EditUserEmailActivity.class, intent).setup().get();
        EditText email = screen.findViewById(R.id.et_resume_email);

        // An address with no dot after the @ is refused with a toast, and the screen stays open.
        email.setText("lilei@example");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        email.setText("lilei@example.com");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The screen finishes only after the server's reply to the save is handled.
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("lilei@example.com", shadowOf(screen).getResultIntent().getStringExtra("email"));
        // Re-reading the whole resume shows that the update kept the seeded name, birthday,
        // profession, QQ contact and open flag.
        JsonObject saved = backend.resume();
        assertEquals("lilei@example.com", saved.get("email").getAsString());
        assertEquals("李雷", saved.get("name").getAsString());
        assertEquals("2001-03-04", saved.get("birthday").getAsString());
        assertEquals(1, saved.get("profession").getAsInt());
        assertEquals("123456", saved.get("qqContact").getAsString());
        assertEquals(1, saved.get("openResume").getAsInt());
    }
}
