/*
 * Checks the sign-in page when the compatibility flag is off, so its reward video loads through
 * the mediation SDK's static switch. After the page has loaded its coins and two task rows, loads
 * are made to fail and the sign-in button is pressed. The test expects a load-failed toast, no
 * video view over the page, an unchanged balance and the day still shown as not signed in.
 */
package com.galrarel.customer.signin.ui;

import static com.obdatix.customer.jobs.job.ui.ExperienceTests.logIn;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.routeIntent;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.galrarel.signin.R;
import com.obdatix.common.app.CommonApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import base.ad.config.flags.AdFlags;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class RewardVideoFallbackTest {

    private BackendServer server;

    @After
    public void tearDown() {
        // The failure switch is static, so it is turned off again here; otherwise a later test in
        // the same process would also see failing loads.
        GMMediationAdSdk.failLoads = false;
        server.stop();
    }

    @Test
    public void withTheSwitchOffAGroMoreVideoThatFailsToLoadPaysNothingAndSaysSo() throws Exception {
        // The switch off: start-up initializes GroMore, and the page's videos play through it.
        AdFlags.setCompatibleOldLogic(false);
        server = ExperienceTests.startBackend();
        GMMediationAdSdk.initialize(null, null);
        logIn(server, "13800000001", "secret123");
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, routeIntent("/signIn/SignInActivity")).setup().get();
        TextView coins = page.findViewById(R.id.tv_sign_coin);
        // The sign state and the tasks come in one reply, apart from the coins.
        waitFor(() -> "金币：120".equals(coins.getText().toString()) && ((LinearLayout) page.findViewById(R.id.ll_sign_tasks)).getChildCount() == 2);
        // Loads are made to fail only after the page has finished loading, so only the video is
        // affected.
        GMMediationAdSdk.failLoads = true;

        page.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> "视频加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The content view holds only the page's own root; a video that loaded would have added a
        // second child.
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
        assertEquals("金币：120", coins.getText().toString());
        // The state text goes on after this prefix, so only its start is compared.
        assertTrue(((TextView) page.findViewById(R.id.tv_sign_state)).getText().toString().startsWith("今日未签到"));
    }
}
