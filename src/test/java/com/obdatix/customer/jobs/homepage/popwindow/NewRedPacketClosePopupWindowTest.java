/*
 * Robolectric tests for the new-user red packet popup. setUp starts the stub backend, signs a stub
 * user in by storing a session token, and shows the popup with an open listener that records the
 * sign it receives. The tests tap the receive button and check three things: the first claim of
 * the day yields a packet and closes both the popup and its loading dialog, a second claim on the
 * same day yields nothing, and a failed request still takes the loading dialog down.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NewRedPacketClosePopupWindowTest {

    private BackendServer server;
    private Activity activity;
    private NewRedPacketClosePopupWindow popup;
    /**
     * A one-slot array, so the listener lambda can store the result that the test reads.
     */
    private final NewPeopleRedPackageEntity.Sign[] opened = new NewPeopleRedPackageEntity.Sign[1];

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Store.User user = server.store().userByPhone("13800000001");
        // The token is stored before the popup exists, so the claim request is made as this stub
        // user.
        DBUtil.setToken(activity, server.store().openSession(user));
        popup = new NewRedPacketClosePopupWindow(activity);
        popup.setOpenListener(sign -> opened[0] = sign);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void receivingOpensTodaysPacketAndASecondTryOnTheSameDayDoesNot() throws Exception {
        popup.getContentView().findViewById(R.id.tv_red_packet_receive).performClick();
        waitFor(() -> opened[0] != null);
        assertEquals("1.50", opened[0].money);
        assertFalse(popup.isShowing());
        // The latest dialog is the loading dialog shown during the request; once the claim
        // succeeds, it must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so that any second open would show up; the same popup is then shown again on the
        // same day.
        opened[0] = null;
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        popup.getContentView().findViewById(R.id.tv_red_packet_receive).performClick();
        // No change is expected here, so there is nothing to poll for; a one-second sleep followed
        // by an idle gives any late callback its chance to run before the assertion.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(opened[0]);
    }

    @Test
    public void aFailedRequestTakesTheLoadingDialogDown() throws Exception {
        // With the server stopped, the claim request fails.
        server.stop();
        popup.getContentView().findViewById(R.id.tv_red_packet_receive).performClick();
        // Captured right after the tap, while loading is showing, so it can still be checked once
        // the failure has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitFor(() -> !popup.isShowing());
        assertFalse(loading.isShowing());
    }
}
