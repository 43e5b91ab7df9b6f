/*
 * Checks the game task wall pages and the user's task list against a local backend started for
 * each test. Logged out, the wall shows only a login prompt. Logged in, a first page is opened
 * only so that the wall user id gets cached in a static field; then a second page shows three
 * tasks in two categories. Choosing a category filters the list, and opening a task records the
 * wall's detail URL, which is then fetched. The user-task page then lists that game. Another test
 * covers the empty state, which leads back to the wall. The last test feeds a 502 response through
 * the wall's response transformer and expects a network exception.
 */
package com.galrarel.customer.signin.ui;

import static com.obdatix.customer.jobs.job.ui.ExperienceTests.logIn;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.routeIntent;
import static com.obdatix.customer.jobs.job.ui.ExperienceTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.galrarel.customer.signin.wowan.WoWanTransformer;
import com.galrarel.signin.R;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import app.signin.feature.wowan.data.WoWanAccount;
import base.ad.sdk.page.open.AdDetailHelper;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class WoWanTaskListFragmentTest {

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
     * A missing adapter counts as zero items, so lists can be polled before they are bound; the
     * cast throws if the view is not a RecyclerView.
     */
    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void loggedOutTheGameTasksShowOnlyTheLoginPrompt() throws Exception {
        WoWanTaskListActivity host = Robolectric.buildActivity(WoWanTaskListActivity.class, routeIntent("/signIn/WoWanTaskListAct")).setup().get();
        // Polled until the layout holding the login prompt has been inflated.
        waitFor(() -> host.findViewById(R.id.ll_login) != null);

        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.cl_my_task).getVisibility());
        // Zero here holds whether the list has no adapter or an empty one.
        assertEquals(0, count(host.findViewById(R.id.recyclerView)));
    }

    @Test
    public void aTaskOpenedOnTheWallShowsUpInTheUsersTasks() throws Exception {
        logIn(server, "13800000001", "secret123");
        // Without a cached wall user id the page asks for it twice and loads the categories after
        // each reply; a second page, opened once the id is known, loads them once.
        ActivityController<WoWanTaskListActivity> first = Robolectric.buildActivity(WoWanTaskListActivity.class, routeIntent("/signIn/WoWanTaskListAct")).setup();
        // WoWanAccount.userId is static, so it is still set when the second page opens; 3 is the
        // full task count for the default category.
        waitFor(() -> WoWanAccount.userId != null && count(first.get().findViewById(R.id.recyclerView)) == 3);
        // The first page is taken through to destroy so it stops reacting while the second page is
        // checked.
        first.pause().stop().destroy();
        WoWanTaskListActivity host = Robolectric.buildActivity(WoWanTaskListActivity.class, routeIntent("/signIn/WoWanTaskListAct")).setup().get();
        waitFor(() -> count(host.findViewById(R.id.recyclerView)) == 3);
        // The category list has two entries, positions 0 and 1, and position 1 is clicked below.
        assertEquals(2, count(host.findViewById(R.id.task_type)));
        TextView summary = host.findViewById(R.id.tv_task_number);
        // The summary reports 0 games in trial before any task has been opened.
        waitFor(() -> "正在试玩的游戏 0 个".equals(summary.getText().toString()));

        // The second category's tasks.
        RecyclerView types = host.findViewById(R.id.task_type);
        // setup() has already laid the list out, so the holder at position 1 exists.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second category holds one task.
        waitFor(() -> count(host.findViewById(R.id.recyclerView)) == 1);

        // Opening a task goes to its page on the task wall, which starts the trial there.
        RecyclerView tasks = host.findViewById(R.id.recyclerView);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> opened = AdDetailHelper.getOpened();
        // The last entry recorded is the one opened by the click just made.
        String page = opened.get(opened.size() - 1);
        // The URL is passed as the assertion message so a failure shows what was opened.
        assertTrue(page, page.contains("/wowan/task/detail?adid=304"));
        // Fetching the recorded URL checks that the backend serves the wall page; read() returns
        // -1 at end of stream, so a result above 0 means there is content.
        try (InputStream wall = new URL(page).openStream()) {
            assertTrue(wall.read() > 0);
        }

        host.findViewById(R.id.cl_my_task).performClick();
        // As with other started activities, the user-task page is built by hand from the recorded
        // intent.
        Intent mine = shadowOf(host).getNextStartedActivity();
        WoWanUserTaskActivity userTasks = Robolectric.buildActivity(WoWanUserTaskActivity.class, mine).setup().get();
        // The list holds one entry, the game opened on the wall above.
        waitFor(() -> userTasks.findViewById(R.id.recyclerView) != null && count(userTasks.findViewById(R.id.recyclerView)) == 1);
        RecyclerView mineList = userTasks.findViewById(R.id.recyclerView);
        TextView name = mineList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("成语答题王", name.getText().toString());
        // The empty view stays hidden while the list has entries.
        assertEquals(View.GONE, userTasks.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aUserWithoutTasksSeesTheEmptyStateThatLeadsToTheWall() throws Exception {
        logIn(server, "13800000001", "secret123");
        WoWanUserTaskActivity userTasks = Robolectric.buildActivity(WoWanUserTaskActivity.class, routeIntent("/signIn/WoWanUserTaskActivity")).setup().get();
        // The null check comes first because the view may not yet be inflated when polling starts.
        waitFor(() -> userTasks.findViewById(R.id.emptyView) != null
                && userTasks.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        userTasks.findViewById(R.id.button).performClick();
        // The empty-state button opens the wall page and finishes the user-task page.
        assertEquals(WoWanTaskListActivity.class.getName(), shadowOf(userTasks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(userTasks.isFinishing());
    }

    @Test(expected = BadNetException.class)
    public void anHttpErrorFromTheWallIsANetworkFailure() throws Exception {
        // newInstanceFunction wraps the transformer as a function that is applied directly to a
        // Retrofit error response with code 502; the test expects BadNetException to be thrown
        // instead of a BaseResponse being returned.
        WoWanTransformer.<Response<BaseResponse>, BaseResponse>newInstanceFunction(new WoWanTransformer(RuntimeEnvironment.getApplication()))
                .apply(Response.<BaseResponse>error(502, ResponseBody.create(null, "bad gateway")));
    }
}
