/*
 * Checks the quality-work list's paging and refreshing against a stub backend, calling the
 * fragment's refresh and load-more handlers directly instead of driving gestures. Each test hosts
 * the fragment in a bare activity with city 87 stored, then waits on the list adapter's item
 * count, which moves from a first page of 20 to 25 after the next page. Changing the stored city
 * before a refresh must replace the rows rather than append to them, and a failed next page must
 * leave the rows alone and be asked for again.
 */
package com.obdatix.customer.jobs.homepage.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;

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
public class PlayPerfectWorkFragmentTest {

    /**
     * Reassigned when a test restarts the server, so tearDown stops whichever instance is running.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theListPagesThroughTheCityAndRefreshesForANewCity() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DBUtil.setCityId(activity, 87);
        PlayPerfectWorkFragment fragment = new PlayPerfectWorkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_perfect);

        // 25 resources in city 87: a first page of 20, then the last 5.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Called directly to request the next page, as a scroll to the end would.
        fragment.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        DBUtil.setCityId(activity, 1);
        // Three rows rather than 28 shows the refresh replaced the list for city 1 instead of
        // adding to it.
        fragment.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void refreshingForACityWithoutQualityWorkEmptiesTheListAndShowsTheErrorView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DBUtil.setCityId(activity, 87);
        PlayPerfectWorkFragment fragment = new PlayPerfectWorkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_perfect);
        // Waiting for laid-out children, not only the item count, so the later child count of 0
        // proves the rows were actually removed.
        waitFor(() -> list.getChildCount() > 0);

        // City 2 has no quality work: the rows go, a scroll finds none, and the error view shows.
        DBUtil.setCityId(activity, 2);
        fragment.onRefresh();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.lay_perfect_root) instanceof ErrorFragment);
        assertEquals(0, list.getAdapter().getItemCount());
        // Idling after the scroll lets any layout or page request it triggers run before the
        // children are counted.
        list.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DBUtil.setCityId(activity, 87);
        PlayPerfectWorkFragment fragment = new PlayPerfectWorkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_perfect);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Page 2 fails while the server is down; once it is back, load more asks for page 2 again.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        fragment.onLoadMore();
        // The failing request runs off the main thread; the sleep lets it finish, because waitFor
        // cannot wait on a count that is meant to stay at 20.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getAdapter().getItemCount());
        server = new BackendServer(port).start();
        fragment.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }
}
