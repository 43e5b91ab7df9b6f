/*
 * Checks the favourite-internships list against a stub backend: paging in pages of 50, opening a
 * favourite, deleting one with a confirm dialog, the empty view, and retrying after a failed page.
 * Each test first stores a token, then hosts the fragment in a fresh activity and waits on the
 * adapter count and on bound view holders. Expected titles and ids are read straight from the
 * server through the same favourites endpoint, so the test compares the screen with what the
 * server actually holds.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CollectionInternsFragmentTest {

    private BackendServer server;
    /**
     * Set by show and used to catch the activity a row click starts.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionInternsFragment()).commitNow();
        return host.findViewById(R.id.base_list);
    }

    private static String title(RecyclerView list, int position) {
        // Throws if the row at that position is not laid out, so callers first wait for its view
        // holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_job_title)).getText().toString();
    }

    /** The user's favourites as the server has them: {partJobFavorites, totalCount}. */
    private JsonObject served() throws Exception {
        // One page of 50 is read straight from the server; the data object carries the favourites
        // and their total count.
        return ExperienceTests.post(server, "jobs/favorite/practice/list", "pageNum=1&pageSize=50").getAsJsonObject("data");
    }

    private static String practiceTitle(JsonArray favorites, int index) {
        return favorites.get(index).getAsJsonObject().getAsJsonObject("practice").get("title").getAsString();
    }

    @Test
    public void pagesFiftyAtATimeOpensOneAndDeletesOneAtTheServer() throws Exception {
        ExperienceTests.logIn(server);
        RecyclerView list = show();
        // 51 is the first page of 50 plus one extra row at position 50; scrolling to that row
        // loads the rest, giving 55 favourites with no extra row.
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 51 && list.findViewHolderForAdapterPosition(1) != null);
        JsonArray favorites = served().getAsJsonArray("partJobFavorites");
        assertEquals(practiceTitle(favorites, 0), title(list, 0));

        list.scrollToPosition(50);
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 55);

        list.scrollToPosition(0);
        ExperienceTests.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The second row must open the intern detail screen for the second served favourite's
        // practiceId.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InternDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(favorites.get(1).getAsJsonObject().getAsJsonObject("practice").get("practiceId").getAsLong(),
                next.getLongExtra("practiceId", 0));

        // A long press opens the confirm dialog; committing deletes at the server, and the list
        // reloads page one, so the former second favourite moves to row 0 and the total drops from
        // 55 to 54.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 51 && list.findViewHolderForAdapterPosition(0) != null
                && title(list, 0).equals(practiceTitle(favorites, 1)));
        assertEquals(54, served().get("totalCount").getAsInt());
    }

    @Test
    public void aUserWithoutFavouritesSeesTheEmptyView() throws Exception {
        // The second seeded user logs in by password to get a token whose account has no
        // favourites.
        JsonObject data = ExperienceTests.post(server, "user/login/password", "mobile=13800000002&password=hello456")
                .getAsJsonObject("data");
        DBUtil.setToken(RuntimeEnvironment.getApplication(), data.get("token").getAsString());
        RecyclerView list = show();
        // The empty view is the list's only child.
        ExperienceTests.waitFor(() -> list.getChildCount() == 1);
        assertEquals("还没有收藏...", ((TextView) list.getChildAt(0).findViewById(R.id.nulldata)).getText().toString());
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndItsRetryLoadsThatPage() throws Exception {
        ExperienceTests.logIn(server);
        RecyclerView list = show();
        SwipeRefreshLayout refresh = host.findViewById(R.id.swipe_refresh_layout);
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 51 && !refresh.isRefreshing());

        // Saved so the restarted server listens at the same address.
        int port = server.port();
        server.stop();
        // Reaching the extra row at position 50 asks for page two while the server is down; the
        // list then holds a single bad-network row whose add_button retries.
        list.scrollToPosition(50);
        ExperienceTests.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.add_button).getVisibility() == View.VISIBLE);
        // A retry that fails again leaves the bad-network view without a spinner over it.
        list.getChildAt(0).findViewById(R.id.add_button).performClick();
        ExperienceTests.waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.add_button).getVisibility());

        server = new BackendServer(port).start();
        // Logs in against the restarted server before retrying, then the retry must load the
        // remaining rows.
        ExperienceTests.logIn(server);
        list.getChildAt(0).findViewById(R.id.add_button).performClick();
        ExperienceTests.waitFor(() -> list.getAdapter().getItemCount() == 55);
        assertFalse(refresh.isRefreshing());
    }
}
