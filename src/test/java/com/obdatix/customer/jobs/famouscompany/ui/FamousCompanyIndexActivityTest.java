/*
 * Robolectric tests that drive the famous-company index screen against a local stub backend. Each
 * test starts the server and points the app at it through the app.host system property. It then
 * opens the activity with or without a company id and polls the main looper until the network
 * results are bound. The first test checks the header, job list, gallery, tag filtering with a
 * second page, and the share flow. The second follows the gallery's video tile into the video
 * player, and the third checks the refusal when no id is given. The helpers build the launch
 * intent, scroll the page to its end and read the texts that each row binds.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FamousCompanyIndexActivityTest {

    /**
     * A fresh server for every test; setUp starts it and tearDown stops it, so no backend state
     * carries from one test to the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Set before any activity is built, so the screen's requests go to this stub.
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheCompanyPagesOnWithinTheChosenTagAndSharesItsCode() throws Exception {
        FamousCompanyIndexActivity activity = open("101");
        RecyclerView jobs = activity.findViewById(R.id.rv_jobs);
        RecyclerView gallery = activity.findViewById(R.id.vp_company_info);
        TagFlowLayout tags = activity.findViewById(R.id.tag_job_type);
        // The adapter starts empty and is filled asynchronously, so the counts below are read only
        // after the first response has been bound.
        waitFor(() -> jobs.getAdapter().getItemCount() > 0);

        assertEquals("星河咖啡", ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());
        // 20 rows is the first page; the load-more further down adds 8 more.
        assertEquals(20, jobs.getAdapter().getItemCount());
        assertEquals(4, gallery.getAdapter().getItemCount());
        assertEquals(4, tags.getChildCount());

        // The second tag; its second page keeps to it, and the gallery stays as served.
        tags.getChildAt(2).performClick();
        // Every bound row's tag is checked, not just the count, so an unfiltered first page of 20
        // cannot pass.
        waitFor(() -> texts(jobs, R.id.tv_job_tag).size() == 20 && texts(jobs, R.id.tv_job_tag).stream().allMatch("后厨"::equals));
        // Scrolling the nested scroll view to its end is what asks for the next page; the wait
        // ends once anything beyond the first 20 rows has arrived.
        scrollToBottom(activity);
        waitFor(() -> jobs.getAdapter().getItemCount() > 20);
        // 28 = the 20 rows of the first page plus 8 from the second, all still under the chosen
        // tag.
        assertEquals(28, jobs.getAdapter().getItemCount());
        assertTrue(texts(jobs, R.id.tv_job_tag).stream().allMatch("后厨"::equals));
        assertEquals(4, gallery.getAdapter().getItemCount());

        // The practice tag shows the company's practices.
        tags.getChildAt(3).performClick();
        // A single idle, with no polling, comes before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, jobs.getAdapter().getItemCount());
        assertEquals("实习", texts(jobs, R.id.tv_job_tag).get(0));

        // Clears shares recorded earlier, so get(0) below is the share made by this tap.
        ShareAction.clearShares();
        activity.findViewById(R.id.perfect_share).performClick();
        // clickCircle is called again on every poll until some share has been recorded.
        waitFor(() -> {
            activity.clickCircle();
            return !ShareAction.getShares().isEmpty();
        });
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getShares().get(0).platform);
        String code = ShareAction.getShares().get(0).image;
        // The image URL must carry the company id 101 as a URL-encoded query value, which ties the
        // code to the opened company.
        assertTrue(code.contains("cPID%3D101"));
        // The image is fetched from the stub to show the URL is really served as a PNG, not merely
        // well-formed.
        HttpURLConnection image = (HttpURLConnection) new URL(code).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());
    }

    /** The gallery's video tile plays the company's video from the server, as the brand detail's does. */
    @Test
    public void theVideoTilePlaysTheServedVideo() throws Exception {
        FamousCompanyIndexActivity activity = open("101");
        RecyclerView gallery = activity.findViewById(R.id.vp_company_info);
        // Waits for laid-out child views rather than adapter items, because the tap needs a real
        // view.
        waitFor(() -> gallery.getChildCount() > 0);
        gallery.getChildAt(0).findViewById(R.id.iv_image).performClick();

        // Under Robolectric the tap only records the started intent, so the video activity is
        // built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // Reuses the brand detail test's check that the URL is one the server serves, then
        // requires the player's view to hold that exact URL.
        FamousCompanyDetailNewActivityTest.assertServedVideo(started.getStringExtra(VideoActivity.EXTRA_VIDEO_URL));
        assertEquals(started.getStringExtra(VideoActivity.EXTRA_VIDEO_URL),
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void withoutACompanyIdTheServerRefusesAndNothingIsShown() throws Exception {
        // An empty intent, so the startCompanyId extra is absent.
        FamousCompanyIndexActivity activity = Robolectric.buildActivity(FamousCompanyIndexActivity.class, new Intent()).setup().get();
        // The toast is the only visible sign that the request failed, so the test waits on it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("缺少参数 companyId", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_jobs)).getAdapter().getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString());

        // With no company there is nothing to share; tapping share does nothing.
        ShareAction.clearShares();
        activity.findViewById(R.id.perfect_share).performClick();
        // After one idle, an empty share list shows that the tap sent nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareAction.getShares().isEmpty());
    }

    private static FamousCompanyIndexActivity open(String companyId) {
        // The id travels under the startCompanyId extra; setup then runs the activity through
        // create, start and resume.
        Intent intent = new Intent().putExtra("startCompanyId", companyId);
        return Robolectric.buildActivity(FamousCompanyIndexActivity.class, intent).setup().get();
    }

    private static void scrollToBottom(FamousCompanyIndexActivity activity) {
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll);
        // Idles first, so pending main-thread work such as layout runs before the heights are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The target y is content height minus viewport height, the furthest valid scroll; for
        // example, content of 3000 and a viewport of 1920 scroll to 1080.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** The text of that view in each row, as the adapter binds it. */
    private static List<String> texts(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows that are off screen
            // are read too, and the list's own views are left alone.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
