/*
 * Tests the router against real app screens. A path with extras and a request code must start the
 * matching activity for result, and an unknown path must start nothing. A server-provided jump
 * entity must be turned into a navigation by JumpUtil. Each test launches from a plain Activity
 * and reads what it started through its Robolectric shadow.
 */
package com.obdatix.lib.qtsrouterapi.route.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrarel.customer.LoadingActivity;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteBuilderTest {

    @Test
    public void aPathOpensTheScreenThatCarriesItsRouteWithItsExtrasAndRequestCode() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // Extras added on the builder are expected to arrive as intent extras of the started
        // activity, and the second argument to navigation is the request code.
        RouteBuilder.newInstance("/main/mainfragment").withInt("index", 2).withString("from", "test")
                .navigation(from, 7);

        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MainFragmentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("index", 0));
        assertEquals("test", started.intent.getStringExtra("from"));
        // destination resolves a path to its activity class without starting anything.
        assertEquals(LoadingActivity.class, RouteBuilder.destination("/main/loading"));
    }

    @Test
    public void anUnknownPathOpensNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // navigation returns false when no screen carries the path.
        assertFalse(RouteBuilder.newInstance("/nowhere/at/all").navigation(from));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void aServerJumpOpensThePathThatItsKeyNamesWithItsParams() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseJumpEntity page = new BaseJumpEntity();
        page.jumpKey = "/main/mainfragment";
        // param is a JSON array of key/value pairs, and each pair is expected to become a string
        // extra, so "3" arrives as a string rather than an int.
        page.param = "[{\"key\":\"tabIndex\",\"value\":\"3\"}]";

        JumpUtil.jump(from, page);

        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("tabIndex"));
    }
}
