/*
 * Shows a business-district page reached through the router. It reads the area id, mode and
 * fallback location name from the intent extras. It builds a collapsing header over three
 * FamousJobsFragment pages, each made with a different sort argument. Two QTabLayouts are bound to
 * the same ViewPager; the second one appears only once the header has scrolled past the background
 * image. setData fills the header text and image once, on its first call.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.contract.AppBarStateChangeListener;
import com.galrarel.base.coorappbarcollaps.CoorFragmentPagerAdapter;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.contract.BusinessDistrictContract.BusinessDistrictPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.BusinessDistrictContract.BusinessDistrictView;
import com.obdatix.customer.jobs.famouscompany.presenter.BusinessDistrictPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * initView sets the presenter, then reads the extras, binds views and adds listeners, in that
 * order. The listeners need bound views, and the fragments need the extras.
 */
@Route(path = "/jobs/famous_business_district")
public class BusinessDistrictActivity extends AbsBackActivity<BusinessDistrictPresenter> implements BusinessDistrictView {
    private ViewPager viewPager;
    private AppBarLayout appBar;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView backButton;
    private ImageView backgroundImage;
    private TextView locationText;
    private TextView typeText;
    private QTabLayout tabLayout;
    private TextView countText;
    private QTabLayout topTabs;
    private List<Fragment> fragments = new ArrayList<>();
    private int companyAreaId;
    /**
     * Besides selecting the count text format in setData, this value is passed to every
     * FamousJobsFragment.
     */
    private int tipIdentification; //1名企2周边
    private String locationName;
    /**
     * Cleared at the end of the first setData call, so later calls do not overwrite the header.
     */
    private boolean firstLoad = true;
    /**
     * Refreshed from the app bar's layout params on every offset change.
     */
    CoordinatorLayout.Behavior behavior;
    private ConstraintLayout topLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.business_district_activity;
    }

    @Override
    protected void initView() {
        presenter = new BusinessDistrictPresenterImpl(this);
        readIntentArgs();
        bindViews();
        initListeners();

    }

    private void readIntentArgs() {
        // Bundle.getInt returns 0 for a missing key and getString returns null, so absent extras
        // give an id of 0 and no fallback name.
        companyAreaId = getIntent().getExtras().getInt("companyAreaId");
        tipIdentification = getIntent().getExtras().getInt("tipIdentification");
        locationName = getIntent().getExtras().getString("locationName");
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                finish();
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:

                        break;
                    case COLLAPSED:
                        break;


                }
            }
        });



        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the header is fully expanded and grows more negative as it
                // scrolls up, so the absolute value is the distance scrolled.
                int abs = Math.abs(i);
                // The threshold is the background image height minus 52dp. Example: a 600px image
                // on a 3x screen gives 600 - 156 = 444px.
                int total = backgroundImage.getHeight() - DensityUtils.dp2px(BusinessDistrictActivity.this, 52);
                // Past the threshold the header is treated as collapsed: the dark back icon, black
                // title and sticky top tabs are shown. When total is 0 or negative this branch is
                // always taken, so the division below never divides by zero.
                if (abs >= total) {
                    backButton.setImageResource(R.drawable.back_dark);
                    titleText.setTextColor(Color.parseColor("#000000"));
                    topTabs.setVisibility(View.VISIBLE);
                } else {
                    topTabs.setVisibility(View.INVISIBLE);
                    backButton.setImageResource(R.drawable.back_white);
                    // Blends the title from white to black by the fraction scrolled. Example: 222
                    // of 444px gives 0.5, which is mid grey (128,128,128).
                    titleText.setTextColor(getColorFrom(Color.WHITE,Color.BLACK,(float)abs/total));

                }
                behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();


            }
        });

        // Tabs and fragments are built only while the list is empty, so running this again does
        // not add duplicate pages.
        if (CollectionUtil.isEmpty(fragments)) {
            List<String> tabTitles = new ArrayList<>();
            // Each fragment's position in fragments matches its title's position in tabTitles. The
            // adapter and onPageSelected both rely on that order.
            fragments.add(FamousJobsFragment.newInstance(tipIdentification, companyAreaId, 2));
            tabTitles.add("离我最近");
            fragments.add(FamousJobsFragment.newInstance(tipIdentification, companyAreaId, 5));
            tabTitles.add("薪资最高");
            fragments.add(FamousJobsFragment.newInstance(tipIdentification, companyAreaId, 3));
            tabTitles.add("最新发布");
            viewPager.setAdapter(new CoorFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
            tabLayout.setupWithViewPager(viewPager);
            // Both tab layouts follow the same pager, so selecting a tab in either one moves the
            // other.
            topTabs.setupWithViewPager(viewPager);
            topTabs.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(QTabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(QTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(QTabLayout.Tab tab) {

                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position matches the fragments list order, so the selected page gets
                    // setUserVisibleHint(true).
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof FamousJobsFragment) {
                        ((FamousJobsFragment) fragment).setUserVisibleHint(true);

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    private void bindViews() {
        titleText = findViewById(R.id.work_title);
        // White matches the expanded header; the offset listener darkens it as the header
        // collapses.
        titleText.setTextColor(Color.WHITE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("名企兼职");
        shareButton = findViewById(R.id.perfect_share);
        shareButton.setVisibility(View.GONE);
        appBar = findViewById(R.id.app_bar);
        backButton = findViewById(R.id.perfect_back);
        topTabs = findViewById(R.id.tb_item_top);
        tabLayout = findViewById(R.id.tb_item);
        viewPager = findViewById(R.id.vp_job_list);
        backgroundImage = findViewById(R.id.iv_bg);
        locationText = findViewById(R.id.tv_location_name);
        countText = findViewById(R.id.tv_count);
        typeText = findViewById(R.id.tv_type);
        topLayout = findViewById(R.id.cl_layout);
    }

    /**
     * Applies only on the first call. An empty cityName falls back to the intent's locationName
     * when that is non-empty; otherwise cityName is shown as given, even when both are empty.
     */
    public void setData(String cityName, String smallImg, String companyCount) {
        if (firstLoad) {
            if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(locationName)) {
                locationText.setText(locationName);
            } else {
                locationText.setText(cityName);
            }

            typeText.setText("附近");
            // A value of 1 uses the first count format; every other value, including 0 from a
            // missing extra, uses the second.
            if (tipIdentification == 1) {
                countText.setText(companyCount + "家名企招聘中");
            } else {
                countText.setText("周边" + companyCount + "个兼职");
            }
            ImageLoaderHolder.getLoader().displayImage(backgroundImage, smallImg);
            firstLoad = false;
        }

    }
    /**
     * Interpolates each colour channel linearly from source to target by startValue; 0 gives
     * source and 1 gives target. Adding 0.5 before the int cast rounds to the nearest value. The
     * arrays hold red, blue, green at indices 0, 1, 2, and r, g and b read the matching indices.
     * Example: white to black at 0.5 gives 255 + (-127.5 + 0.5) = 128 per channel. Alpha is always
     * 255.
     */
    public int getColorFrom(int source, int target, float startValue)
    {
        final int sc[] = new int[3];
        final int tc[] = new int[3];
        sc[0] = Color.red(source);
        sc[1] = Color.blue(source);
        sc[2] = Color.green(source);
        tc[0] = Color.red(target);
        tc[1] = Color.blue(target);
        tc[2] = Color.green(target);
        int r = (int) (sc[0] + (startValue * (tc[0] - sc[0]) + 0.5));
        int g = (int) (sc[2] + (startValue * (tc[2] - sc[2]) + 0.5));
        int b = (int) (sc[1] + (startValue * (tc[1] - sc[1]) + 0.5));
        return Color.argb (255, r, g, b);
    }
}
