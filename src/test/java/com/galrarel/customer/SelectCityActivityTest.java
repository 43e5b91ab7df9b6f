/*
 * Runs the city picker, SelectCityActivity, against a local BackendServer and covers each way a
 * city gets picked: a list row, a hot-city button, the located row, the fallback dialog for an
 * unserved location, and search. openPicker opens the picker through CityRouter as callers do,
 * sets FIRST_OPEN_KEY, and waits until the list holds more than its two fixed rows. A pick stores
 * the city id and name through DBUtil and finishes the picker. A first-open row pick and the
 * fallback dialog also start MainFragmentActivity, while a later hot-city pick starts nothing.
 */
package com.galrarel.customer;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarel.entity.SortModel;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.route.router.CityRouter;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class SelectCityActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // The server's base URL goes into the app.host system property before any picker is built.
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theListShowsTheServedCitiesAndPickingOneOnFirstOpenStoresItAndOpensTheMainScreen() throws Exception {
        SelectCityActivity picker = openPicker(true);
        ListView list = picker.findViewById(R.id.pinnedHeaderListView);

        List<String> expected = new ArrayList<>();
        // The expected names come from the server's own store, so the test follows whatever cities
        // it serves.
        for (Store.City city : server.store().openedCities()) {
            expected.add(city.townName);
        }
        List<String> shown = new ArrayList<>();
        // Row 0 is the located row and row 1 the hot-cities row, so served cities begin at
        // position 2.
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            shown.add(row(list, i).getName());
        }
        // The two fixed rows carry the sort letters # and @.
        assertEquals("#", row(list, 0).getSortLetters());
        assertEquals("@", row(list, 1).getSortLetters());
        assertEquals(expected.size(), shown.size());
        // Matching size plus containsAll accepts the served cities in whatever order the list
        // sorts them.
        assertTrue(shown.containsAll(expected));

        // indexOf counts within the served cities, so adding 2 gives the adapter position; if 北京
        // were the first served city, it would be at position 2.
        int position = shown.indexOf("北京") + 2;
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        // The backend serves 北京 with id 1.
        assertEquals(1, DBUtil.getCityId(picker));
        assertEquals("北京", DBUtil.getCityName(picker));
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickingAHotCityLaterStoresItAndReturnsToTheCaller() throws Exception {
        SelectCityActivity picker = openPicker(false);
        ListView list = picker.findViewById(R.id.pinnedHeaderListView);
        // The hot-cities row's view is built fresh from the adapter and then searched for the
        // city's button.
        LinearLayout hot = list.getAdapter().getView(1, null, list).findViewById(R.id.ll_hot_cities);

        hotCity(hot, "上海").performClick();

        assertEquals(2, DBUtil.getCityId(picker));
        assertEquals("上海", DBUtil.getCityName(picker));
        // This is not a first open, so nothing new starts; finishing alone returns to the caller.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aLocationResultFillsTheLocatedRowWhichThenPicksThatCity() throws Exception {
        SelectCityActivity picker = openPicker(false);
        ListView list = picker.findViewById(R.id.pinnedHeaderListView);
        // Before any location arrives, row 0 shows the loading text.
        assertEquals(picker.getString(R.string.location_in_loading), row(list, 0).getName());

        SPUtil.setLocationCity(picker, "杭州市");
        // The city is stored before the broadcast, which the picker reacts to; idling the looper
        // delivers the broadcast.
        BroadcastUtil.sendBroad(picker, "BROADCAST_LOCATION_FINISH_SELECT_CITY", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored 杭州市 is shown without its trailing 市.
        assertEquals("杭州", row(list, 0).getName());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // 87 is the id the backend gives 杭州, which this click on row 0 stores.
        assertEquals(87, DBUtil.getCityId(picker));
        assertEquals("杭州", DBUtil.getCityName(picker));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aLocatedCityThatIsNotServedOffersHangzhouWhichThenOpensTheMainScreen() throws Exception {
        SelectCityActivity picker = openPicker(false);
        ListView list = picker.findViewById(R.id.pinnedHeaderListView);

        // The longitude is stored alongside the city name before the broadcast.
        SPUtil.setLongitude(picker, 91.13);
        SPUtil.setLocationCity(picker, "拉萨市");
        BroadcastUtil.sendBroad(picker, "BROADCAST_LOCATION_FINISH_SELECT_CITY", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拉萨", row(list, 0).getName());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The backend locates 拉萨 as not opened, so the picker offers 杭州 instead.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QTSimpleDialog && ShadowDialog.getLatestDialog().isShowing()
                && "您所在的城市暂未开通服务，我们将默认为你选择杭州站".equals(dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dialog_msg)));
        // The cast is sound only because the wait above has seen a showing QTSimpleDialog with
        // that message.
        QTSimpleDialog dialog = (QTSimpleDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择杭州", dialog.getTvCommit().getText().toString());
        // Confirming stores 杭州 and opens the main screen, even though this picker was not opened
        // first.
        dialog.getTvCommit().performClick();

        assertEquals(87, DBUtil.getCityId(picker));
        assertEquals("杭州", DBUtil.getCityName(picker));
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void searchFindsACityByNameAndThePickerTakesIt() throws Exception {
        SelectCityActivity picker = openPicker(false);
        picker.findViewById(R.id.ll_search_bar).performClick();
        // The search bar starts SearchCityActivity for a result; that intent is taken from the
        // shadow so the search screen can be built with it.
        Intent searchIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, searchIntent).setup().get();
        ListView results = search.findViewById(R.id.lv_search_city);

        ((EditText) search.findViewById(R.id.et_search_city)).setText("成都");
        // Filtering follows setText with no wait: 成都 gives exactly one row, and an unknown name
        // gives none.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("成都", results.getAdapter().getItem(0));
        ((EditText) search.findViewById(R.id.et_search_city)).setText("不存在");
        assertEquals(0, results.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.et_search_city)).setText("chengdu");
        // The pinyin chengdu also matches, and row 0 is then 成都, as the stored id 6 below
        // confirms.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

        assertTrue(search.isFinishing());
        assertEquals(SearchCityActivity.RESULT_SELECT_CITY, shadowOf(search).getResultCode());
        // The search screen's result code and intent are fed back by hand into the picker's
        // onActivityResult.
        shadowOf(picker).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(6, DBUtil.getCityId(picker));
        assertEquals("成都", DBUtil.getCityName(picker));
        assertTrue(picker.isFinishing());
    }

    /** Opens the picker as the app does (the city route) and waits for its list. */
    private SelectCityActivity openPicker(boolean firstOpen) throws InterruptedException {
        // A plain Activity serves as the caller, so CityRouter's own intent can be captured from
        // it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityRouter.routeToSelectCity(caller, 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The caller's list of started activities is cleared too, so nothing left over from
        // routing remains on it.
        shadowOf(caller).clearNextStartedActivities();
        intent.putExtra(SelectCityActivity.FIRST_OPEN_KEY, firstOpen);
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.pinnedHeaderListView);
        // More than two rows means at least one served city has arrived behind the two fixed rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return picker;
    }

    /**
     * Hot cities sit in nested LinearLayouts; the first TextView whose text matches exactly is
     * returned, and a missing name fails the test.
     */
    private static TextView hotCity(LinearLayout hot, String name) {
        for (int i = 0; i < hot.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) hot.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                if (line.getChildAt(j) instanceof TextView && name.equals(((TextView) line.getChildAt(j)).getText().toString())) {
                    return (TextView) line.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no hot city " + name);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Adapter items are SortModel rows; the cast throws if the adapter holds anything else.
     */
    private static SortModel row(ListView list, int position) {
        return (SortModel) list.getAdapter().getItem(position);
    }
}
