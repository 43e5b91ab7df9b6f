/*
 * Exercises HelpMakeCashActivity against a BackendServer from ExperienceTests. Each test logs in
 * as an account whose bag is in a different state: one is still unopened, the other is full.
 * Replies arrive asynchronously, so the tests wait on shown layouts and texts, and they read
 * server state back through post(). Reloads are driven through onActivityResult with request 500.
 * The paging checks expect 10 record rows at first and 13 in all, with no row repeated, even after
 * a reload.
 */
package com.galrarel.customer.signin.ui;

import static com.obdatix.customer.jobs.job.ui.ExperienceTests.logIn;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.post;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.routeIntent;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.google.gson.Gson;
import com.galrarel.signin.R;
import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.commonadapter.SimpleAdapter;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HelpMakeCashActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // tearDown stops the server that startBackend returns.
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws if the id is not in the layout, which fails the test instead of returning false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingABagCommitsItOnTheServerAndSharingAsksFriendsForHelp() throws Exception {
        logIn(server, "13800000001", "secret123");
        HelpMakeCashActivity page = Robolectric.buildActivity(HelpMakeCashActivity.class, routeIntent("/signIn/helpMakeCash")).setup().get();
        // The unopened bag shows first, with a first price of 8.88元.
        waitFor(() -> shown(page, R.id.red_bag_layout) && "8.88元".equals(text(page, R.id.tv_first_price)));

        // Opening the second bag switches the page to the help-progress layout, with 6.66 as the
        // current cash.
        page.findViewById(R.id.fl_second_bag).performClick();

        waitFor(() -> shown(page, R.id.help_process_layout) && "6.66".equals(text(page, R.id.tv_current_cash)));
        assertEquals("分享助力", text(page, R.id.tv_button_tips));
        // Reading the bag back with an empty body confirms that the open was committed on the
        // server.
        JsonObject bag = post(server, "signIn/helpCash/detail", "").getAsJsonObject("data");
        assertFalse(bag.get("needOpen").getAsBoolean());
        // The opened bag reports status 10; after a withdraw, the other test sees 30.
        assertEquals(10, bag.get("redStatus").getAsInt());
        assertEquals("6.66元", bag.get("currentMoney").getAsString());

        page.findViewById(R.id.cl_middle_button).performClick();
        // The latest dialog is the share sheet, and its ll_wechat entry records a ShareAction.
        AlertDialog shareDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shareDialog.findViewById(R.id.ll_wechat).performClick();
        // getShares holds every share made, so the newest one is the last entry.
        List<ShareAction.Record> shares = ShareAction.getShares();
        assertEquals("https://help.example.invalid/helpCash", shares.get(shares.size() - 1).url);
    }

    @Test
    public void aFullBagPagesItsRecordsOnceEachAndWithdrawsIntoTheWallet() throws Exception {
        logIn(server, "13800000002", "hello456");
        HelpMakeCashActivity page = Robolectric.buildActivity(HelpMakeCashActivity.class, routeIntent("/signIn/helpMakeCash")).setup().get();
        // The records list is laid out once the bag's reply is in.
        waitFor(() -> "提现到钱包".equals(text(page, R.id.tv_button_tips)) && recordCount(page) == 10);
        RecyclerView records = page.findViewById(R.id.rv_cash_record);
        SimpleAdapter<?> recordAdapter = (SimpleAdapter<?>) records.getAdapter();

        // A reload shows the pull spinner until its reply is in; the first page of records, asked
        // for after that reply, replaces the rows shown.
        SwipeRefreshLayout spinner = page.findViewById(R.id.help_process_layout);
        // A one-element array lets the anonymous observer set a flag that the test can read.
        boolean[] recordsReloaded = {false};
        // Any full onChanged from the records adapter counts as the records being reloaded.
        recordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recordsReloaded[0] = true;
            }
        });
        // Request 500 with RESULT_OK makes the page reload the bag, and the spinner turns on at
        // once.
        page.onActivityResult(500, Activity.RESULT_OK, null);
        assertTrue(spinner.isRefreshing());
        waitFor(() -> !spinner.isRefreshing() && recordsReloaded[0]);
        // After the reload, only the first page of 10 rows is held.
        assertEquals(10, recordAdapter.getDatas().size());

        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        for (int reload = 0; reload < 2; reload++) {
            // A reload after paging starts the records again from the first page, so paging on
            // brings the rest back once each.
            if (reload == 1) {
                // The flag is cleared so the wait below sees only this reload's onChanged.
                recordsReloaded[0] = false;
                page.onActivityResult(500, Activity.RESULT_OK, null);
                waitFor(() -> !spinner.isRefreshing() && recordsReloaded[0]);
            }
            waitFor(() -> {
                // Each poll scrolls to the last row to ask for more, until 13 rows are held: the
                // first 10 plus 3.
                records.scrollToPosition(recordAdapter.getItemCount() - 1);
                return recordAdapter.getDatas().size() >= 13;
            });
            Set<String> rows = new HashSet<>();
            for (Object row : recordAdapter.getDatas()) {
                HelpCashRecordBean.ResultsBean record = (HelpCashRecordBean.ResultsBean) row;
                // Keying each row by title, time and money means a repeated row leaves the set
                // smaller than 13.
                rows.add(record.getTitle() + "|" + record.getCreateTime() + "|" + record.getMoney());
            }
            assertEquals(13, recordAdapter.getDatas().size());
            assertEquals(13, rows.size());
        }

        // With a full bag, the middle button withdraws, and the wallet screen opens after the
        // server replies.
        page.findViewById(R.id.cl_middle_button).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent balance = shadowOf(page).getNextStartedActivity();
        assertEquals(AccountBalanceActivity.class.getName(), balance.getComponent().getClassName());
        AccountBalanceActivity wallet = Robolectric.buildActivity(AccountBalanceActivity.class, balance).setup().get();
        // The wallet fills from its own request, so the balance of 20.00元 is awaited.
        waitFor(() -> "20.00元".equals(text(wallet, R.id.tv_balance_money)));
        // After the withdraw, the server reports status 30 for the bag.
        assertEquals(30, post(server, "signIn/helpCash/detail", "").getAsJsonObject("data").get("redStatus").getAsInt());
    }

    @Test
    public void aCountdownThatStartsAtZeroStillReloadsTheBag() throws Exception {
        logIn(server, "13800000001", "secret123");
        HelpMakeCashActivity page = Robolectric.buildActivity(HelpMakeCashActivity.class, routeIntent("/signIn/helpMakeCash")).setup().get();
        waitFor(() -> shown(page, R.id.red_bag_layout));

        // A reply sent with under a second left carries expireTime 0.
        page.onHelpRedBagDataBack(new Gson().fromJson("{\"redParticipateId\":7,\"redStatus\":10,\"expireTime\":0,"
                + "\"currentMoney\":\"1元\",\"percentRate\":5,\"redMoney\":\"20元\"}", HelpRedBagBean.class));
        // Feeding the reply by hand shows the progress layout at once.
        assertTrue(shown(page, R.id.help_process_layout));

        // With no time left, the countdown ends at once and reloads the bag; for this account that
        // brings the red bag layout back.
        waitFor(() -> !shown(page, R.id.help_process_layout) && shown(page, R.id.red_bag_layout));
    }

    /**
     * Returns -1 while the list or its adapter is not there yet, so a wait comparing with 10 keeps
     * polling instead of throwing.
     */
    private static int recordCount(HelpMakeCashActivity page) {
        RecyclerView records = page.findViewById(R.id.rv_cash_record);
        return records == null || records.getAdapter() == null ? -1 : ((SimpleAdapter<?>) records.getAdapter()).getDatas().size();
    }
}
