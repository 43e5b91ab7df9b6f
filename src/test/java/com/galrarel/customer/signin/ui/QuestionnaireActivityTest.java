/*
 * Drives the sign-in page and the questionnaire page it opens against a local backend that is
 * started and logged into before each test. The test waits for the starting balance and the
 * questionnaire notice, then follows the notice's intent into the questionnaire page, answers two
 * questions and submits. It then resumes the sign-in page and checks that the 30-coin reward was
 * added once and that the notice is gone. A final direct post checks that a second submission is
 * refused.
 */
package com.galrarel.customer.signin.ui;

import static com.obdatix.customer.jobs.job.ui.ExperienceTests.logIn;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.routeIntent;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.galrarel.signin.R;
import com.obdatix.common.app.CommonApplication;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class QuestionnaireActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server instance.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
        // The ad SDK is initialized before any activity is built, because the sign-in page is
        // created after this.
        GMMediationAdSdk.initialize(null, null);
        logIn(server, "13800000001", "secret123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFilledQuestionnaireIsKeptAndPaidOnceAndTheSignInPageUpdates() throws Exception {
        ActivityController<SignInActivity> controller =
                Robolectric.buildActivity(SignInActivity.class, routeIntent("/signIn/SignInActivity")).setup();
        SignInActivity page = controller.get();
        TextView coin = page.findViewById(R.id.tv_sign_coin);
        View notice = page.findViewById(R.id.tv_sign_questionnaire);
        // The 120 seen here is the base for the 150 asserted after the reward, and the notice must
        // be visible before it can be clicked.
        waitFor(() -> "金币：120".equals(coin.getText().toString()) && notice.getVisibility() == View.VISIBLE);

        notice.performClick();
        // Robolectric records the started activity rather than launching it, so the test builds
        // the questionnaire page from that recorded intent, keeping whatever extras the sign-in
        // page put in.
        Intent opened = shadowOf(page).getNextStartedActivity();
        QuestionnaireActivity fill = Robolectric.buildActivity(QuestionnaireActivity.class, opened).setup().get();
        LinearLayout questions = fill.findViewById(R.id.ll_questionnaire_questions);
        // The four children are interleaved: child 0 is a question label, and children 1 and 3 are
        // the answer fields filled below, which makes two questions.
        waitFor(() -> questions.getChildCount() == 4);
        assertEquals("1. 你每周有几天空闲？", ((TextView) questions.getChildAt(0)).getText().toString());
        assertEquals("填写问卷可得30金币", ((TextView) fill.findViewById(R.id.tv_questionnaire_reward)).getText().toString());

        ((EditText) questions.getChildAt(1)).setText("两天");
        ((EditText) questions.getChildAt(3)).setText("家教");
        fill.findViewById(R.id.btn_questionnaire_submit).performClick();
        // The page finishing is the sign that the submission went through, so the toast is checked
        // only after it.
        waitFor(fill::isFinishing);
        assertEquals("问卷提交成功，获得30金币", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming drives the page's lifecycle so it shows fresh data: 120 + 30 = 150
        // coins, and the notice is hidden once the questionnaire is done.
        controller.pause().resume();
        waitFor(() -> "金币：150".equals(coin.getText().toString()) && notice.getVisibility() == View.GONE);
        // A second submission posted straight to the backend with form-encoded answers must come
        // back with success false, so the reward cannot be paid twice.
        assertFalse(ExperienceTests.post(server, "signIn/questionnaire/submit", "questionnaireId=1&answers=%5B%22a%22%2C%22b%22%5D")
                .get("success").getAsBoolean());
    }
}
