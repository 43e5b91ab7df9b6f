/*
 * Tests the archive of internship sign-ups, a pager with one list tab per sign type, opened
 * through the router on a chosen page. The helpers find a tab by its sign type argument instead of
 * its pager position and count list rows without headers. With login, the test opens a sign-up
 * from the interview tab and checks that the sign-up screen shows the same title. It also checks
 * that the sent tab pages from 20 to 25 rows. Further tests cover a sign type with no entries,
 * which shows its empty state, and a logged-out user, whose tab asks to log in.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.InternSignBean;
import com.obdatix.customer.me.ui.LoginWithPwdActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class InternSignArchiveActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The selected index picks the pager's starting page; in these tests index i is the page of
     * sign type i + 1.
     */
    private static InternSignArchiveActivity open(int selectedIndex) {
        return Robolectric.buildActivity(InternSignArchiveActivity.class, ExperienceTests.routeIntent(
                RouteBuilder.newInstance("/jobs/intern/sign/archive").withInt("selectedIndex", selectedIndex))).setup().get();
    }

    /** The root view of the tab of that sign type, once the pager has made it. */
    private static View tab(InternSignArchiveActivity activity, int signType) {
        // Fragments are matched by their sign type argument because the pager creates them on its
        // own schedule and the fragment list gives no position.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("signType") == signType) {
                return fragment.getView();
            }
        }
        // Null means the pager has not created that tab yet, which callers treat as not ready.
        return null;
    }

    private static int rows(View tab) {
        ListView list = tab.findViewById(R.id.base_list);
        // The list's count includes header views, so they are subtracted to get the number of
        // sign-ups shown.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void opensOnTheChosenTabPagesOnAndATapOpensTheSignUp() throws Exception {
        ExperienceTests.logIn(server);
        InternSignArchiveActivity activity = open(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // Opening on index 1 makes the sign type 2 tab, which the test calls interviews; it waits
        // until that tab has two rows.
        ExperienceTests.waitFor(() -> tab(activity, 2) != null && rows(tab(activity, 2)) == 2);

        ListView interviews = tab(activity, 2).findViewById(R.id.base_list);
        // Position 1 is taken as the first sign-up, past the list's header, and the click uses the
        // same position so both refer to one entry.
        InternSignBean first = (InternSignBean) interviews.getAdapter().getItem(1);
        interviews.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignPracticeActivity.class.getName(), next.getComponent().getClassName());
        // The sign-up screen receives the entry's practice apply id under the partJobApplyId key.
        assertEquals(first.getPracticeApplyId(), next.getLongExtra("partJobApplyId", 0));
        SignPracticeActivity signUp = Robolectric.buildActivity(SignPracticeActivity.class, next).setup().get();
        // Building the sign-up screen from that intent must show the same title the archive
        // listed.
        assertEquals(first.getTitle(), ((TextView) signUp.findViewById(R.id.tv_intern_title)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        // The first page of the sent tab holds 20 rows.
        ExperienceTests.waitFor(() -> tab(activity, 1) != null && rows(tab(activity, 1)) == 20);
        ListView sent = tab(activity, 1).findViewById(R.id.base_list);
        // Selecting the last row scrolls to the end, which triggers loading the next page.
        sent.setSelection(sent.getCount() - 1);
        // The second page adds the remaining 5 rows, for 25 in all.
        ExperienceTests.waitFor(() -> rows(tab(activity, 1)) == 25);
    }

    @Test
    public void aTypeWithoutSignUpsShowsItsEmptyState() throws Exception {
        ExperienceTests.logIn(server);
        InternSignArchiveActivity activity = open(2);
        // Sign type 3 has no sign-ups for this user, so its default view becomes visible once
        // loading ends.
        ExperienceTests.waitFor(() -> tab(activity, 3) != null
                && tab(activity, 3).findViewById(R.id.default_view).getVisibility() == View.VISIBLE);
        // While the empty state shows, the refresh layout with the list is hidden.
        assertEquals(View.GONE, tab(activity, 3).findViewById(R.id.swipe_refresh_layout).getVisibility());
    }

    @Test
    public void loggedOutTheTabsAskToLogIn() throws Exception {
        InternSignArchiveActivity activity = open(0);
        // Without a token the tab shows its default view instead of a list.
        ExperienceTests.waitFor(() -> tab(activity, 1) != null
                && tab(activity, 1).findViewById(R.id.default_view).getVisibility() == View.VISIBLE);
        // Tapping the empty view must start the password login screen.
        tab(activity, 1).findViewById(R.id.empty).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWithPwdActivity.class.getName(), next.getComponent().getClassName());
    }
}
