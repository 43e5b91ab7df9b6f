/*
 * Covers the developer helper menu. The first test picks the environment entry in the host dialog
 * and checks that both the API and statistics hosts switch to the chosen host. The second test
 * refuses the overlay permission, opens the tracking entry, and expects a settings screen to be
 * started for a result. The permission is then granted and the result delivered, after which
 * exactly one new window view, the overlay, must appear. Hosts are reset after each test through
 * AppConfig's static calls.
 */
package com.obdatix.common.dataengine.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.R;
import com.obdatix.common.util.switchEnv.SwitchEnvDialog;
import com.qtshe.mobile.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import platform.kit.config.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperActivityTest {

    @After
    public void backToTheSettingsHosts() {
        // AppConfig is reached through static calls, so a host chosen in one test would otherwise
        // carry into the next; null is passed to switch back.
        AppConfig.switchHost(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void theMenuStaysOpenAndItsEnvironmentEntrySwitchesTheHost() {
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class).setup().get();
        // Idling the main looper runs any posted work, so the page would already have finished if
        // it were going to.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        String before = AppConfig.getValue("ApiHost", null);

        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        SwitchEnvDialog dialog = (SwitchEnvDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView hosts = dialog.findViewById(R.id.lv_switch_env);
        int userHost = -1;
        // The host is looked up by value rather than by a fixed index, so the order of hosts in
        // the list does not matter.
        for (int i = 0; i < hosts.getCount(); i++) {
            if ("https://user.example.com/".equals(hosts.getItemAtPosition(i))) {
                userHost = i;
            }
        }
        hosts.performItemClick(null, userHost, userHost);

        assertFalse(dialog.isShowing());
        // The host really changed, and it is the one clicked.
        assertNotEquals(before, AppConfig.getValue("ApiHost", null));
        assertEquals("https://user.example.com/", AppConfig.getValue("ApiHost", null));
        // The same choice is also applied to RemoteConfig's "Statistics" value.
        assertEquals("https://user.example.com/", RemoteConfig.getValue("Statistics", null));
    }

    @Test
    public void theTrackingOverlayShowsOnceThePermissionIsGrantedInTheSettingsScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The settings screen is started for a result, which is why the result is delivered with
        // receiveResult below.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        WindowManager windows = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Window views are copied before the result arrives so that only the views added by the
        // result remain after the subtraction below.
        List<View> shown = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the overlay is expected, so the test relies on
        // the permission now being granted rather than on the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        List<View> overlay = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        // Taking away the views that were already shown leaves only those added by the result,
        // which must be exactly one.
        overlay.removeAll(shown);
        assertEquals(1, overlay.size());
        // A tap closes the overlay, as it is kept across screens.
        overlay.get(0).performClick();
    }
}
