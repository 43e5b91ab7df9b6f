/*
 * Hosts the app's top-level pages as fragments under a text tab bar built in onCreate. Page choice
 * runs through select, called by tab clicks, by the launch and new intents, and by the registered
 * broadcast receiver, all of which read the same extras. select adds a page's fragment the first
 * time, hides the others, recolours the tabs and forwards tabIndex to pages that implement
 * TabChangeListener. AppState.isMainLaunched is true from onCreate until onDestroy.
 */
package com.obdatix.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.R;
import com.obdatix.common.config.AppState;
import com.obdatix.customer.jobs.job.contract.TabChangeListener;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the app's top-level pages under a tab bar. The extra {@code index} picks the
 * page and {@code tabIndex} is handed on to it, from the launch intent or a
 * {@code MAIN_SELECT_TAB} broadcast.
 */
@Route(path = "/main/mainfragment")
public class MainFragmentActivity extends AppCompatActivity {
    /**
     * Senders put "index" and optionally "tabIndex" in the broadcast's extras, read just like the
     * launch intent's.
     */
    public static final String ACTION_SELECT_TAB = "MAIN_SELECT_TAB";

    /** A top-level page: its tab's title and how to make it. */
    private static final class Page {
        final String title;
        final PageFactory factory;

        Page(String title, PageFactory factory) {
            this.title = title;
            this.factory = factory;
        }
    }

    private interface PageFactory {
        Fragment create(int tabIndex);
    }

    private final List<Page> pages = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Stays -1 until the first select.
     */
    private int currentIndex = -1;

    private final BroadcastReceiver selectTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectFromExtras(intent.getExtras());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.isMainLaunched = true;
        setContentView(R.layout.activity_main_fragment);
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        // The order of this list fixes the indices callers use: 0 is the home page and 1 the jobs
        // page.
        pages.add(new Page("首页", com.obdatix.customer.jobs.homepage.ui.HomePageFragment::newInstance));
        pages.add(new Page("兼职", tabIndex -> com.obdatix.customer.jobs.job.ui.JobsPageFragment.newInstance(this, tabIndex)));
        for (int i = 0; i < pages.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(pages.get(i).title);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            // A tab click passes -1, so a new page is made at tab 0 and no tab change is
            // forwarded.
            tab.setOnClickListener(v -> select(index, -1));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        tabBar.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        // Registered here and unregistered in onDestroy, so broadcasts reach select only while the
        // activity exists.
        registerReceiver(selectTabReceiver, new IntentFilter(ACTION_SELECT_TAB));
        if (!pages.isEmpty()) {
            // Page 0 is shown first so the screen is never empty; extras may then switch it. With
            // index 1 and tabIndex 2, the home page is added and hidden again, and the jobs page
            // is made with tab 2.
            select(0, -1);
        }
        selectFromExtras(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest intent rather than the launch one.
        setIntent(intent);
        selectFromExtras(intent.getExtras());
    }

    private void selectFromExtras(@Nullable Bundle extras) {
        if (extras != null && extras.containsKey("index")) {
            // Acts only when "index" is present; a missing tabIndex defaults to -1, meaning no tab
            // change.
            select(RouteParamParser.parse(extras, "index", 0), RouteParamParser.parse(extras, "tabIndex", -1));
        }
    }

    /**
     * Shows page {@code index} and passes {@code tabIndex} on to it; an index with no page is
     * ignored.
     */
    public void select(int index, int tabIndex) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A fixed tag per index lets the fragment manager's copy, for example one restored after
        // recreation, be found and shown instead of added a second time.
        String tag = "main_page_" + index;
        Fragment page = manager.findFragmentByTag(tag);
        if (page == null) {
            // A negative tabIndex still creates the page, at tab 0.
            page = pages.get(index).factory.create(Math.max(tabIndex, 0));
            transaction.add(R.id.main_content, page, tag);
        } else {
            transaction.show(page);
        }
        for (int i = 0; i < pages.size(); i++) {
            // Other pages are hidden rather than removed, so they keep their state and views
            // between tab switches.
            Fragment current = i == index ? null : manager.findFragmentByTag("main_page_" + i);
            if (current != null) {
                transaction.hide(current);
            }
        }
        // Committing now makes the page exist before onTabChange below; allowing state loss lets a
        // broadcast switch pages even after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.c_main : R.color.c_9c9c9c));
        }
        // Also reaches a page just created with that same tab, so onTabChange must tolerate the
        // tab it already shows.
        if (tabIndex >= 0 && page instanceof TabChangeListener) {
            ((TabChangeListener) page).onTabChange(tabIndex);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(selectTabReceiver);
        AppState.isMainLaunched = false;
        super.onDestroy();
    }
}
