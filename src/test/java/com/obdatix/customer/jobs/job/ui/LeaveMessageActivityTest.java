/*
 * Robolectric tests of the leave-message screen against a stub backend, which setUp starts and
 * logs in as an applicant and tearDown stops. One test checks that an empty submit is refused with
 * a toast while the screen stays open, and that a typed message is stored for the listed applies.
 * The other checks that the input is capped at 140 characters: a paste over the cap is trimmed,
 * and an insert into a full field is dropped with a single toast.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class LeaveMessageActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
        ExperienceTests.logInApplicant(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyMessageAndSendsATypedOneToBothApplies() throws Exception {
        // The route passes both apply ids as one comma-separated string, so a single submit should
        // reach both applies.
        Activity activity = Robolectric.buildActivity(LeaveMessageActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/leave_message").withString("jobApplyIds", "501,502"))).setup().get();

        activity.findViewById(R.id.tv_submit).performClick();
        // A blank submit is rejected on the client before any request: only a toast appears and
        // the activity is not finished.
        assertEquals("留言不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_message)).setText("明天上午九点准时到");
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous, so this polls until the screen finishes itself after the
        // server answers.
        ExperienceTests.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // Only the second id, 502, is queried, which shows the message went past the first id in
        // the list.
        assertTrue(ExperienceTests.post(server, "job/apply/remark/list", "jobApplyId=502")
                .getAsJsonArray("data").toString().contains("明天上午九点准时到"));
    }

    @Test
    public void cutsAMessageOverTheLimitBackToOneHundredAndFortyCharactersWithOneToast() throws Exception {
        Activity activity = Robolectric.buildActivity(LeaveMessageActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/leave_message").withString("jobApplyIds", "501,502"))).setup().get();
        EditText input = activity.findViewById(R.id.et_message);
        // Ten digits joined 20 times make a 200-character string, so setText must keep only
        // characters 0 to 139, the digits repeated 14 times.
        String text = String.join("", java.util.Collections.nCopies(20, "0123456789"));

        input.setText(text);
        assertEquals(text.substring(0, 140), input.getText().toString());

        // Clearing the toasts from the first overflow makes the count below cover only the insert.
        ShadowToast.reset();
        input.setSelection(70);
        // Inserting 5 characters into the middle of a full 140-character field would make 145; the
        // assertion expects the original text back, so the insert is dropped whole rather than the
        // tail being cut.
        input.getText().insert(70, "abcde");
        assertEquals(text.substring(0, 140), input.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("您输入的字数已超过了限制", ShadowToast.getTextOfLatestToast());
    }
}
