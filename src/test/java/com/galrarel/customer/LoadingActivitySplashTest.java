package com.galrarel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.obdatix.common.util.SPUtil;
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
import base.ad.config.flags.AdFlags;
import stub.backend.AdEndpoints;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivitySplashTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.setPrivacy(app, true);
        SPUtil.setBoolValue(app, "LeadingActivity", "isShowedLeadingV2", true);
        AdFlags.setCompatibleOldLogic(true);
    }

    @After
    public void tearDown() {
        GMMediationAdSdk.failLoads = false;
        AdFlags.setCompatibleOldLogic(false);
        System.clearProperty("app.host");
        server.stop();
    }

    @Test
    public void theSplashAdShowsAndThenHandsOnToTheMainScreen() throws Exception {
        LoadingActivity activity = startSplashBehindTheCheck();

        waitFor(() -> activity.splashContainer.getChildCount() > 0);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aFailedSplashLoadHandsOnAtOnce() throws Exception {
        GMMediationAdSdk.failLoads = true;
        LoadingActivity activity = startSplashBehindTheCheck();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(activity));
        assertEquals(0, activity.splashContainer.getChildCount());
    }

    @Test
    public void aSplashHiddenByTheServedConfigIsSkippedOnTheNextLaunch() throws Exception {
        AdEndpoints.setHiddenAdPositions(Collections.singletonList(28));
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoadingActivity.class).create();
        waitFor(() -> AdConfigUtil.isHiddenAd(app, 28));

        LoadingActivity next = startSplashBehindTheCheck();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainFragmentActivity.class.getName(), nextScreen(next));
        assertEquals(0, next.splashContainer.getChildCount());
    }

    /** The tamper check closes the screen in onCreate; the splash flow is started behind it. */
    private static LoadingActivity startSplashBehindTheCheck() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
        Method start = LoadingActivity.class.getDeclaredMethod("startSplashFlow");
        start.setAccessible(true);
        start.invoke(activity);
        return activity;
    }

    private static String nextScreen(LoadingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
