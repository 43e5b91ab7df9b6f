package com.obdatix.common.dataengine.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import platform.kit.config.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperActivityTest {

    @After
    public void backToTheSettingsHosts() {
        AppConfig.switchHost(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void theMenuStaysOpenAndItsEnvironmentEntrySwitchesTheHost() {
        HelperActivity activity = Robolectric.buildActivity(HelperActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        String before = AppConfig.getValue("ApiHost", null);

        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        SwitchEnvDialog dialog = (SwitchEnvDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView hosts = dialog.findViewById(R.id.lv_switch_env);
        int userHost = -1;
        for (int i = 0; i < hosts.getCount(); i++) {
            if ("https://user.example.com/".equals(hosts.getItemAtPosition(i))) {
                userHost = i;
            }
        }
        hosts.performItemClick(null, userHost, userHost);

        assertFalse(dialog.isShowing());
        assertNotEquals(before, AppConfig.getValue("ApiHost", null));
        assertEquals("https://user.example.com/", AppConfig.getValue("ApiHost", null));
        assertEquals("https://user.example.com/", RemoteConfig.getValue("Statistics", null));
    }
}
