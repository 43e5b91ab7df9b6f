/*
 * Exercises the sign-in page with videos played through the JiGuang ad SDK, the SDK that the
 * privacy popup starts. setUp logs in, opens the page, agrees in the popup and waits for 120 coins
 * and two task rows, and every test starts from that state. watchVideoToTheEnd waits for the video
 * to appear as a second child of the content view and clicks its close control, standing in for a
 * full watch. The tests cover a daily sign-in that pays only once, a failed load that pays
 * nothing, the red bag, and the two task buttons. tearDown clears the static load-failure switch
 * and stops the server.
 */
package com.galrarel.customer.signin.ui;

import static com.obdatix.customer.jobs.job.ui.ExperienceTests.logIn;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.routeIntent;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.jgssp.ADJgSdk;
import com.galrarel.view.PrivacyPopup;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.galrarel.signin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The page as shipped: the app (its AdCompatibleOldLogic switch on) plays the videos through JiGuang. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private BackendServer server;
    /**
     * Assigned in setUp; text() and the helpers all read from this page.
     */
    private SignInActivity page;

    @Before
    public void setUp() throws Exception {
        page = openAfterPrivacyAgreed();
        // The two task rows awaited here are the ones taskButtonsPayAtOnceOrAfterTheirVideo clicks
        // by index.
        waitFor(() -> "金币：120".equals(text(R.id.tv_sign_coin)) && ((LinearLayout) page.findViewById(R.id.ll_sign_tasks)).getChildCount() == 2);
    }

    @After
    public void tearDown() {
        ADJgSdk.failLoads = false;
        server.stop();
    }

    /** Agrees to the privacy popup (which starts the ad SDK), logs in and opens the page. */
    SignInActivity openAfterPrivacyAgreed() throws Exception {
        server = ExperienceTests.startBackend();
        logIn(server, "13800000001", "secret123");
        SignInActivity opened = Robolectric.buildActivity(SignInActivity.class, routeIntent("/signIn/SignInActivity")).setup().get();
        // The popup is built over the page already opened, and its agree button comes from the
        // customer module's resources rather than the sign-in module's.
        new PrivacyPopup(opened).getContentView().findViewById(com.galrarel.customer.R.id.privacy_agree).performClick();
        return opened;
    }

    private String text(int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Waits for the reward video over the page, then closes it as the user does. */
    private void watchVideoToTheEnd() throws InterruptedException {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The page's own layout is child 0, so a count of 2 means the video view has been added on
        // top.
        waitFor(() -> content.getChildCount() == 2);
        ViewGroup ad = (ViewGroup) content.getChildAt(1);
        waitFor(() -> true);
        // Child 1 of the video view is treated as its close control.
        ad.getChildAt(1).performClick();
    }

    /** The message of the latest alert shown, or "" while none is. */
    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns the CharSequence message into a String so that startsWith and
        // equals can be used on it.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void signingInAfterTheVideoPaysCoinsOnceADay() throws Exception {
        // The starting balance, 1.00 yuan, is the base for the red bag test's 1.30.
        assertEquals("余额：1.00元", text(R.id.tv_sign_money));
        assertTrue(text(R.id.tv_sign_state).startsWith("今日未签到"));
        // The questionnaire comes in its own reply, which set-up does not wait for.
        waitFor(() -> page.findViewById(R.id.tv_sign_questionnaire).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_sign_in).performClick();
        watchVideoToTheEnd();
        waitFor(() -> latestDialogMessage().startsWith("签到成功"));
        // Signing in pays 10 coins: 120 + 10 = 130, and the state text switches to "signed in
        // today".
        waitFor(() -> "金币：130".equals(text(R.id.tv_sign_coin)) && text(R.id.tv_sign_state).startsWith("今日已签到"));

        page.findViewById(R.id.btn_sign_in).performClick();
        // A second tap on the same day only shows the "already signed in" toast, and the balance
        // stays at 130.
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金币：130", text(R.id.tv_sign_coin));
    }

    @Test
    public void aVideoThatFailsToLoadClosesTheLoadingAndPaysNothing() throws Exception {
        // Failure is switched on after setUp, so the page itself loaded normally.
        ADJgSdk.failLoads = true;
        page.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> "视频加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The loading dialog shown while the video loads must be dismissed on failure, not left
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
        assertTrue(text(R.id.tv_sign_state).startsWith("今日未签到"));
    }

    @Test
    public void theDailyRedBagOpensAfterItsVideo() throws Exception {
        page.findViewById(R.id.btn_red_bag).performClick();
        watchVideoToTheEnd();
        // The red bag pays 0.30 yuan, so the balance becomes 1.00 + 0.30 = 1.30.
        waitFor(() -> "恭喜获得0.30元".equals(latestDialogMessage()));
        waitFor(() -> "余额：1.30元".equals(text(R.id.tv_sign_money)) && "今日红包已领取".equals(text(R.id.tv_red_bag_state)));
    }

    @Test
    public void taskButtonsPayAtOnceOrAfterTheirVideo() throws Exception {
        LinearLayout tasks = page.findViewById(R.id.ll_sign_tasks);
        tasks.getChildAt(0).performClick();
        // The first task pays straight away, 120 + 20 = 140, and its button is then disabled.
        waitFor(() -> "金币：140".equals(text(R.id.tv_sign_coin)) && !tasks.getChildAt(0).isEnabled());

        tasks.getChildAt(1).performClick();
        watchVideoToTheEnd();
        // The second task pays only after its video: 140 + 50 = 190, which matches the 50-coin
        // toast.
        waitFor(() -> "金币：190".equals(text(R.id.tv_sign_coin)));
        assertEquals("恭喜获得50金币", ShadowToast.getTextOfLatestToast());
    }
}
