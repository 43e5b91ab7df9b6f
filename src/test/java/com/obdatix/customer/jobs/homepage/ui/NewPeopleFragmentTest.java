/*
 * Drives the new-user red-packet screen against a stub backend started fresh for each test, with
 * the app's host pointed at it and city 87 stored before any fragment is shown. Tests that need a
 * signed-in user store a session token for a seeded phone number, then add the fragment and poll
 * with the shared waitFor until the served rows appear. Popup checks search every window root the
 * framework has attached, because red-packet popups live in their own windows rather than in the
 * activity's view tree.
 */
package com.obdatix.customer.jobs.homepage.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.texts;
import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.BackendServer;
import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NewPeopleFragmentTest {

    private BackendServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps state such as opened packets from leaking between tests;
        // tearDown stops it.
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // City 87 is the starting city; the reload test expects its sections to carry the 杭州
        // prefix and city 1's to carry 北京.
        DBUtil.setCityId(activity, 87);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewUserOpensTodaysPacketFromItsRow() throws Exception {
        logIn();
        NewPeopleFragment fragment = show();
        // The label reads day 1, ¥1.50, pending; tile returns null until the list has bound it, so
        // waitFor keeps polling.
        waitFor(() -> tile(fragment, "第1天\n¥1.50 待领") != null);

        tile(fragment, "第1天\n¥1.50 待领").performClick();
        waitFor(() -> popupView(R.id.tv_red_packet_receive) != null);
        popupView(R.id.tv_red_packet_receive).performClick();
        waitFor(() -> popupView(R.id.tv_award_button) != null);
        assertEquals("¥1.50", ((TextView) popupView(R.id.tv_award_money)).getText().toString());
        assertEquals("继续赚钱", ((TextView) popupView(R.id.tv_award_button)).getText().toString());
    }

    @Test
    public void theClosedPacketPopupShowsOnceADayNotOnceEver() throws Exception {
        logIn();
        NewPeopleFragment fragment = show();
        waitFor(() -> tile(fragment, "第1天\n¥1.50 待领") != null);
        // The cast on null picks the overload taking a Sign, which here asks for the closed-packet
        // popup rather than a specific day's packet.
        fragment.showRedPopupWindow((NewPeopleRedPackageEntity.Sign) null);
        assertTrue(popupView(R.id.tv_red_packet_receive) != null);
        popupView(R.id.iv_close).performClick();
        // Idling the main looper lets the dismissal run before the popup is looked for again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupView(R.id.tv_red_packet_receive));

        // Asked again on the same day: no popup.
        fragment.showRedPopupWindow((NewPeopleRedPackageEntity.Sign) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupView(R.id.tv_red_packet_receive));

        // The next day (yesterday's date stored): it shows again.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        SPUtil.setStringPopupValue(activity, "lastPopupDate", yesterday);
        fragment.showRedPopupWindow((NewPeopleRedPackageEntity.Sign) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popupView(R.id.tv_red_packet_receive) != null);
    }

    @Test
    public void aReloadShowsTheSectionsOfTheNewCityNotTheOldOnes() throws Exception {
        // No login here: the sections load for a signed-out user.
        NewPeopleFragment fragment = show();
        waitFor(() -> texts(fragment).contains("杭州·完善简历"));

        DBUtil.setCityId(activity, 1);
        // setPackage makes the broadcast explicit to this app, so its own location receiver gets
        // it and reloads for the newly stored city.
        activity.sendBroadcast(new Intent("BROADCAST_LOCATION_FINISH").setPackage(activity.getPackageName()));
        waitFor(() -> texts(fragment).contains("北京·完善简历"));
        assertFalse(texts(fragment).contains("杭州·完善简历"));
    }

    private void logIn() {
        // The phone number must belong to a user the stub store already holds; the session it
        // opens becomes the app's token.
        Store.User user = server.store().userByPhone("13800000001");
        DBUtil.setToken(activity, server.store().openSession(user));
    }

    private NewPeopleFragment show() {
        NewPeopleFragment fragment = new NewPeopleFragment();
        // commitNow creates the fragment's view synchronously, so getView is non-null as soon as
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The tile showing the text in the fragment's list, or null. */
    private static View tile(NewPeopleFragment fragment, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        fragment.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the query, ignoring case; the parent of the
        // first match is taken as the clickable tile.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    /** The view with the id in a popup window shown over the activity, or null. */
    private static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each popup window gets its own root; a root that is missing or not shown is skipped, so
        // a dismissed popup yields null.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            View view = root == null || !root.isShown() ? null : root.findViewById(id);
            // The activity's own window is skipped by its root name, so only views inside popups
            // count.
            if (view != null && !name.contains("FragmentActivity")) {
                return view;
            }
        }
        return null;
    }
}
