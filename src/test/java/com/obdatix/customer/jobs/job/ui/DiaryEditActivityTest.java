/*
 * Tests the diary edit screen in re-edit mode against a local stub backend. setUp starts the
 * backend and logs in the applicant account before any screen is built, so the screen's requests
 * carry that session. The test opens the screen through the router, waits for the stored diary to
 * load, and replaces the content. It then confirms the save dialog and reads the diary back from
 * the server. The check is that the content changed and the title did not; tearDown stops the
 * backend after each test.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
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

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class DiaryEditActivityTest {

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
    public void reEditLoadsTheDiaryAndTheServerKeepsTheNewText() throws Exception {
        Activity activity = Robolectric.buildActivity(DiaryEditActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/diary/edit").withLong("partJobApplyId", 502)
                        .withLong("partJobId", 3002).withBoolean(DiaryEditActivity.RE_EDIT_KEY, true))).setup().get();
        EditText title = activity.findViewById(R.id.title);
        // The diary arrives asynchronously, so the test waits until the title field has text
        // before it reads any loaded field.
        ExperienceTests.waitFor(() -> title.getText().length() > 0);
        assertEquals("第一次做志愿者", title.getText().toString());
        assertEquals("杭州市图书馆", ((TextView) activity.findViewById(R.id.location_tv)).getText().toString());

        ((EditText) activity.findViewById(R.id.content)).setText("第二次去，学会了图书编目。");
        // The counter shows the content length over the 5000-character cap: the new text has 13
        // characters, so it reads "13/5000".
        assertEquals("13/5000", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        activity.findViewById(R.id.button).performClick();
        // Saving asks for confirmation first; only the dialog's positive button submits the edit.
        ExperienceTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's own copy is read here, so the assertions prove the edit was stored and not
        // just shown on screen.
        JsonObject diary = ExperienceTests.post(server, "job/diary/detail", "partJobApplyId=502").getAsJsonObject("data");
        assertEquals("第二次去，学会了图书编目。", diary.get("content").getAsString());
        assertEquals("第一次做志愿者", diary.get("title").getAsString());
    }
}
