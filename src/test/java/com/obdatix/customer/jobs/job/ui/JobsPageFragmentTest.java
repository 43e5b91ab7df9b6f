package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JobItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class JobsPageFragmentTest {

    private BackendServer server;
    private ActivityController<MainFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        // The home page on the main screen listens on the app-wide event bus until it is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void listsTheCityPartTimeJobsAndSearchesThemByKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBUtil.setCityId(app, 87);
        controller = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class).putExtra("index", 1)).setup();
        MainFragmentActivity main = controller.get();
        JobsPageFragment page = (JobsPageFragment) main.getSupportFragmentManager().findFragmentByTag("main_page_1");
        assertNotNull(page);
        waitFor(() -> child(page, PartJobListFragment.class) != null
                && child(page, PartJobListFragment.class).getJobs().size() == 6);
        JobListFragment partJobs = child(page, PartJobListFragment.class);
        assertEquals("超市理货员", partJobs.getJobs().get(0).getTitle());

        // Search opens on the part-time tab and finds only the matching jobs of the city.
        page.getView().findViewById(R.id.search_iv).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(0, search.getIntExtra("HOME_PAGE_SEARCH_TAB_KEY", -1));
        JobSearchActivity activity = Robolectric.buildActivity(JobSearchActivity.class, search).setup().get();
        JobListFragment results = (JobListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.jobs_search_container);
        waitFor(() -> results.getJobs().size() == 6);
        ((EditText) activity.findViewById(R.id.jobs_search_input)).setText("超市");
        activity.findViewById(R.id.jobs_search_go).performClick();
        waitFor(() -> results.getJobs().size() == 2);
        List<String> titles = new ArrayList<>();
        for (JobItemEntity job : results.getJobs()) {
            titles.add(job.getTitle());
        }
        assertEquals("[超市理货员, 超市促销员]", titles.toString());
    }

    private static JobListFragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (JobListFragment) f;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, condition.getAsBoolean());
    }
}
