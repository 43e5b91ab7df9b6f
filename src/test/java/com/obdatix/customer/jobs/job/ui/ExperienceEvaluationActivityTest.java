/*
 * Tests the experience detail screen for two configurations against the stub backend. Each test
 * opens the screen through the shared helper, which waits for the detail list to fill. The first
 * test shows that applying while logged out starts the login route instead. After login, the same
 * button applies, opens the success screen and marks the configuration as applied on the server.
 * The second test drives the shipping address form started from the detail: a missing field stops
 * the save with a toast. A full form is confirmed, closes, and relabels the detail's button while
 * the server keeps the address.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ExperienceEvaluationActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the detail screen for the given configuration and returns only after its list has
     * items, so callers assert on loaded data.
     */
    private Activity open(String configId) throws Exception {
        Activity activity = Robolectric.buildActivity(ExperienceEvaluationActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/experience_detail").withString("configId", configId))).setup().get();
        ExperienceTests.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rvExperience))
                .getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void applyAsksALoggedOutUserToLogInAndThenOpensTheSuccessScreen() throws Exception {
        Activity activity = open("c1");
        TextView apply = activity.findViewById(R.id.tvApply);
        // A logged-out user sees the apply label before any action.
        assertEquals("立即申请", apply.getText().toString());
        apply.performClick();
        // The started activity is compared with the class the router maps the login path to, so
        // the check follows the route table and not a fixed class.
        assertEquals(RouteBuilder.destination("/me/login").getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in stores the token the app reads, so the second tap on the same button now
        // applies instead of redirecting.
        ExperienceTests.logIn(server);
        apply.performClick();
        // Applying goes through the server first, so the start is asynchronous; peek waits without
        // consuming the intent that get then takes.
        ExperienceTests.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen receives a mini-program path built from the configuration id.
        assertEquals("pages/experience/help?configId=c1", success.getStringExtra("miniPath"));
        // Status "1" in the server's detail for c1 shows the apply was recorded.
        assertEquals("1", ExperienceTests.post(server, "experience/detail", "configId=c1")
                .getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void theAddressNeedsEveryFieldAndTheDetailShowsItWasGiven() throws Exception {
        // Logging in first means the detail offers the address form and the form is prefilled with
        // that user's phone.
        ExperienceTests.logIn(server);
        Activity detail = open("c2");
        TextView end = detail.findViewById(R.id.tvEnd);
        assertEquals("填写收货信息", end.getText().toString());
        end.performClick();
        // The form is built from the intent the detail screen started, so it receives exactly the
        // extras the app passes.
        Activity form = Robolectric.buildActivity(AddressInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.etPhone)).getText().toString());

        ((EditText) form.findViewById(R.id.etInfo)).setText("张三");
        form.findViewById(R.id.tvSure).performClick();
        // With only the name filled, confirming shows a toast asking for the address and opens no
        // confirmation dialog.
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        ((EditText) form.findViewById(R.id.etAddress)).setText("杭州市西湖区文三路1号");
        // With every field filled, confirming now opens the dialog whose positive button submits
        // the address.
        form.findViewById(R.id.tvSure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting is asynchronous; the form finishes itself once the server has accepted it.
        ExperienceTests.waitFor(form::isFinishing);

        // The detail screen, still alive, relabels its button after the form closes, which the
        // test waits for.
        ExperienceTests.waitFor(() -> "已填写".equals(end.getText().toString()));
        // The server's detail now holds the submitted address.
        assertTrue(ExperienceTests.post(server, "experience/detail", "configId=c2")
                .getAsJsonObject("data").get("address").getAsString().contains("文三路"));
    }
}
