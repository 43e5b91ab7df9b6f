/*
 * Drives LoadingActivity's splash path against a local BackendServer. Each test first gets past
 * the privacy popup with consent given. It then waits on the main looper for a splash view, for a
 * hand-off to MainFragmentActivity, or for the ad config to arrive. setUp marks the guide as seen
 * and clears the tracker, and tearDown resets the static ADJgSdk switch and the app.host property
 * so none of this leaks into the next test. traced() tells exposure and click reports apart among
 * the recorded events.
 */
package com.galrarel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ADJgSdk;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.qtshe.qtracker.statistics.QTStatisticsBean;
import com.qtshe.qtracker.TrackerManager;
import com.obdatix.customer.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.module.common.config.AdConfigUtil;
import stub.backend.AdEndpoints;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivitySplashTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // The server's base URL goes into the app.host system property, which tearDown clears
        // again.
        System.setProperty("app.host", server.baseUrl());
        // Presetting isShowedLeadingV2 makes each test start as a launch that comes after the
        // guide was already seen.
        SPUtil.setBoolValue(RuntimeEnvironment.getApplication(), "LeadingActivity", "isShowedLeadingV2", true);
        // TrackerManager is reached through getInstance(), so its events outlive a test; clearing
        // them lets traced() see only this test's reports.
        TrackerManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        // failLoads is a static field, so it is reset here to keep the failing-load test from
        // affecting later ones.
        ADJgSdk.failLoads = false;
        System.clearProperty("app.host");
        server.stop();
    }

    @Test
    public void theShippedSwitchShowsTheSplashThroughJiGuangReportedToTheLauncherThenTheMainScreen() throws Exception {
        LoadingActivity activity = agreeBehindTheCheck();

        waitFor(() -> activity.splashContainer.getChildCount() > 0);
        // Idling the looper runs the work posted along with adding the splash, so the logo and the
        // exposure report can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.logoLayout.getVisibility());
        assertTrue(traced(StatisticsUtil.TYPE_EXPOSURE));
        // Showing the splash reports an exposure, but no click is reported until the inner view is
        // clicked.
        assertFalse(traced(StatisticsUtil.TYPE_CLICK));
        ((ViewGroup) activity.splashContainer.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(traced(StatisticsUtil.TYPE_CLICK));
        // A click alone does not leave the launch screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Four seconds of main-looper time let the splash run its course, and then the screen
        // hands on to MainFragmentActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aFailedSplashLoadHandsOnAtOnce() throws Exception {
        // The switch is set before the activity is built, so the first load already fails.
        ADJgSdk.failLoads = true;
        LoadingActivity activity = agreeBehindTheCheck();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(activity));
        // The container stayed empty, so no splash was ever shown before the hand-off.
        assertEquals(0, activity.splashContainer.getChildCount());
    }

    @Test
    public void aSplashHiddenByTheServedConfigIsSkippedOnTheNextLaunch() throws Exception {
        AdEndpoints.setHiddenAdPositions(Collections.singletonList(28));
        Context app = RuntimeEnvironment.getApplication();
        // Consent is stored up front, so this first launch, which is only created and never shows
        // the popup, can still fetch the ad config.
        SPUtil.setPrivacy(app, true);
        Robolectric.buildActivity(LoadingActivity.class).create();
        // The first launch stores the hidden position locally, and only the launch after it acts
        // on that.
        waitFor(() -> AdConfigUtil.isHiddenAd(app, 28));

        LoadingActivity next = agreeBehindTheCheck();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainFragmentActivity.class.getName(), nextScreen(next));
        assertEquals(0, next.splashContainer.getChildCount());
    }

    /**
     * The tamper check refuses the unsigned package and closes the screen in onCreate; the test
     * begins behind it, with the screen as a passed check leaves it (not closing), where the user
     * agrees to the privacy popup.
     */
    private static LoadingActivity agreeBehindTheCheck() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(activity).resetIsFinishing();
        // showPrivacyPopup is private, so it is looked up by reflection; renaming it or changing
        // its View parameter breaks this at run time.
        Method show = LoadingActivity.class.getDeclaredMethod("showPrivacyPopup", View.class);
        show.setAccessible(true);
        show.invoke(activity, activity.rootView);
        activity.privacyPopup.getContentView().findViewById(R.id.privacy_agree).performClick();
        return activity;
    }

    /** The launcher's splash trace (1008 1002, slot 1) of the given type. */
    private static boolean traced(String type) {
        // Returns true on the first recorded event that carries the launcher splash id and whose
        // type parameter matches; it returns false if none does.
        for (QTStatisticsBean bean : TrackerManager.getInstance().getEvents()) {
            if ("100810021".equals(bean.getEventId()) && bean instanceof StatisticsUtil.EventBean
                    && type.equals(((StatisticsUtil.EventBean) bean).getParams().get("type"))) {
                return true;
            }
        }
        return false;
    }

    private static String nextScreen(LoadingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the recorded start, and null stands for no start, so
        // assertEquals against a class name then fails.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit of five seconds is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper by 50 ms and sleeps 20 ms of real time, so both
            // posted tasks and work on other threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A timed-out wait fails the test here instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
