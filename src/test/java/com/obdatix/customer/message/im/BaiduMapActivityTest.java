/*
 * Checks that the map screen, opened with an intent that carries no extras, takes the user's
 * location from the stub.location system properties. When the right menu item is selected, it must
 * return that location as its result.
 */
package com.obdatix.customer.message.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.obdatix.customer.message.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduMapActivityTest {

    @After
    public void tearDown() {
        // Cleared so that the fake coordinates do not leak into other tests running in the same
        // JVM.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    @Test
    public void withNoPointTheScreenLocatesTheUserAndSendReturnsTheLocation() {
        System.setProperty("stub.location.lat", "31.23");
        System.setProperty("stub.location.lng", "121.47");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class);
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();

        // Calls the handler directly, with a fake item whose id is the right menu entry.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_right));

        ShadowActivity shadow = shadowOf(map);
        assertEquals(11, shadow.getResultCode());
        // Extras default to 0 when missing, and the 1e-9 tolerance allows for double rounding.
        assertEquals(31.23, shadow.getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.47, shadow.getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
    }
}
