/*
 * Builds the home page's job-list screen: a header with city name, search hint and floating
 * images, over a ViewPager of job-list tab fragments linked to a QTabLayout. Which tabs appear
 * depends on two flags, HomePageConfig.newPeopleShow and HomePageConfig.inLocalShow: setupTabs
 * builds the first tab set and adapter, and event-bus events later make refreshTabs rebuild the
 * fragment and title lists on that same adapter. A city picked in the picker is sent out as an
 * UPDATE_HOME_FRAGMENT_DATA broadcast, which CityChangeReceiver turns into a city-intern request
 * whose result is broadcast again. Other modules switch tabs through the two onTabChange
 * overloads, by index or by tag string.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.router.CityRouter;
import com.obdatix.common.route.router.SearchRouter;
import com.obdatix.common.util.AnimationUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.HomePageFragmentPagerAdapter;
import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.config.HomePageConfig;
import com.obdatix.customer.jobs.homepage.service.CityApi;
import com.obdatix.customer.jobs.homepage.service.FloatWindowApi;
import com.obdatix.customer.jobs.homepage.event.HomeTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewPeopleTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewUserInfoEvent;
import com.obdatix.customer.jobs.homepage.popwindow.NNewPeopleFinishPopupWindow;
import com.obdatix.customer.jobs.job.contract.TabChangeListener;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.customer.jobs.job.service.HintService;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qeventbus.EventBusManager;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Title:职位列表<br>
 *
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener , TabChangeListener {

    private static final String TAG = "HomePageFragment";
    /**
     * Tag under which the event-bus consumer in onActivityCreated is registered.
     */
    private static final String IN_LOCAL_EVENT = "inLocalEvent";

    private static final String REQUEST_TAB_EVENT = "requestTabEvent";

    /**
     * Tab tags accepted by onTabChange(String) and used as keys of tabFragments when tabs are
     * built in a given order.
     */
    private static final String NEW_USER_TAB = "newuser";
    private static final String RECOMMEND_TAB = "recommend";
    private static final String LOCAL_TAB = "local";
    private static final String HOME_TAB = "home";
    private static final String INTERESTING_TAB = "interesting";
    private static final String PERFECT_TAB = "perfect";

    /**
     * Request code passed to the city picker and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_CITY = 200;
    /**
     * Set in onAttach when the context is an Activity and again in onActivityCreated, so
     * initViews, which runs from onCreateView, can already use it.
     */
    private Context activity;
    private View rootView;
    private boolean menuVisible;
    private TextView cityNameView;
    private TextView searchHintView;
    private QTabLayout tabLayout;
    private ImageView couponFloatButton;
    private ImageView floatImageView;

    /**
     * Persisted flag read after the first tab layout; when true the "在家做" tab gets a custom view
     * holding a red dot.
     */
    private boolean atHomeRedDot;

    /**
     * Set by handleTabCountChange when a tab disappears and applied, then cleared, in the next
     * onResume.
     */
    private boolean pendingPageSwitch;
    private int pendingPageIndex;

    private ViewPager viewPager;
    private HomePageFragmentPagerAdapter pagerAdapter;

    /**
     * Fragments in pager order; onPageSelected, onTabChange and selectTabByClass index into it,
     * and refreshTabs replaces it with a new list.
     */
    private ArrayList<Fragment> fragments;
    private List<String> tabList;

    private CityChangeReceiver updateDataReceiver;
    private CouponHideReceiver couponHideReceiver;

    private String prdUrl = "";
    private String prdTitle = "";

    /**
     * Starts at 0, so the first checkCityIntern call always requests; -1 marks a broadcast whose
     * cityId could not be read.
     */
    private int cityId;//城市编号
    private NNewPeopleFinishPopupWindow newPeoplePopup;
    private List<String> tabOrder;

    /**
     * Tag-to-fragment map used only when setupTabs builds tabs in the order given by tabOrder.
     */
    private Map<String,Fragment> tabFragments = new HashMap<>();//fragment集合

    /**
     * Kept as two separate lists so updateNewPeopleTitle can add or remove the new-people title in
     * each one in place.
     */
    private List<String> homeTabTitles;
    private List<String> localTabTitles;

    /**
     * Page the pager selects after setup; taken from the "index" argument.
     */
    private int initialTabIndex = 0;
    /**
     * Makes checkCityIntern run at most once from onActivityCreated for this instance.
     */
    private boolean internChecked = false;
    /**
     * Set in onDestroy so the event-bus consumer ignores any event that arrives afterwards.
     */
    private boolean destroyed = false;

    public HomePageFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the starting tab position under the "index" argument, which onActivityCreated reads
     * back into initialTabIndex.
     */
    public static HomePageFragment newInstance(int index) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the new-people flag, reads the starting tab, runs the first city-intern check and
     * subscribes to the home-page events that rebuild tabs or show the new-user popup.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        HomePageConfig.requestNewPeopleShow(activity);
        if (getArguments() != null) {
            initialTabIndex = getArguments().getInt("index", 0);
        }
        // onCreateView has already run at this point, so rootView is normally set; the
        // internChecked flag keeps the check from repeating when the activity is created again.
        if(null!=rootView&&!internChecked){
            checkCityIntern();
            internChecked = true;

        }
        // The consumer reads the destroyed flag on every event, so events published after
        // onDestroy have no effect.
        EventBusManager.getEventBus().register((Consumer<Object>) o -> {
            if(!destroyed){
                if(o instanceof NewPeopleTabShowEvent){
                    NewPeopleTabShowEvent event = (NewPeopleTabShowEvent) o;
                    // Rebuilds tabs only when the flag really changes; the same value sent twice
                    // would otherwise rebuild every fragment for nothing.
                    if(HomePageConfig.newPeopleShow!=event.mNewPeopleShow){
                        HomePageConfig.newPeopleShow = event.mNewPeopleShow;
                        refreshTabs();
                    }
                }else if(o instanceof HomeTabShowEvent){
                        refreshTabs();
                }else if(o instanceof NewUserInfoEvent){
                    NewUserInfoEvent event = (NewUserInfoEvent) o;
                    if(event.userInfo!=null&&event.userInfo.showNotice){
                        // The popup is created lazily once and reused; if it is already showing, a
                        // new notice does not replace its content.
                        if(newPeoplePopup==null){
                            newPeoplePopup = new NNewPeopleFinishPopupWindow(activity);
                        }
                        if(!newPeoplePopup.isShowing()){
                            newPeoplePopup.setNewPeopleEntity(event.userInfo);
                            newPeoplePopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                        }
                    }
                }
            }
        }, IN_LOCAL_EVENT);

    }

    /**
     * Inflates the layout only the first time and reuses the same view tree when the view is
     * created again, so fields bound in initViews stay valid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frag_home_page, container, false);
            initViews();
        }
        // A view can have only one parent, so the cached root is taken off its old container
        // before it is returned.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Binds header views and click handlers, installs the tab styling listener, then builds the
     * tabs and starts the search-hint and floating-window requests.
     */
    private void initViews() {
        cityNameView = (TextView) rootView.findViewById(R.id.city_name);
        cityNameView.setText(DBUtil.getCityName(activity));
        cityNameView.setOnClickListener(this);
        searchHintView = rootView.findViewById(R.id.tvSearchHint);
        LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.home_page_search_ll);
        searchLayout.setOnClickListener(this);
        couponFloatButton = (ImageView) rootView.findViewById(R.id.coupon_float_btn);
        couponFloatButton.setOnClickListener(this);

        tabLayout = rootView.findViewById(R.id.tabHome);
        floatImageView = rootView.findViewById(R.id.siv_select_float);
        floatImageView.setVisibility(View.GONE);
        // Plain tabs are styled through their built-in view; a tab with a custom view (the red-dot
        // "在家做" tab) is styled through its text1 child instead.
        tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(QTabLayout.Tab tab) {
                if(null==tab.getCustomView()){
                    if(null!=tab.getView()){
                        tab.getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tab.getView().setSingleLine(true);
                        tab.getView().setLines(1);
                    }
                }else{
                    View customView = tab.getCustomView();
                    TextView textView = customView.findViewById(android.R.id.text1);
                    View viewAtHomeRedDot = customView.findViewById(R.id.viewAtHomeRedDot);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Selecting the custom tab clears the persisted red-dot flag, so the dot is
                    // not added again after the next tab layout.
                    DBUtil.setAtHomeRedDot(getContext(), false);
                    textView.setTextColor(getResources().getColor(R.color.c_3c3c3c));
                    textView.setSingleLine(true);
                    textView.setLines(1);
                    viewAtHomeRedDot.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(QTabLayout.Tab tab) {
                if(null==tab.getCustomView()){
                    if(null!=tab.getView()){
                        tab.getView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tab.getView().setSingleLine(true);
                        tab.getView().setLines(1);
                    }
                }else{
                    // When unselected, the custom tab gets the gray color and normal weight, and
                    // its dot stays hidden.
                    View customView = tab.getCustomView();
                    TextView textView = customView.findViewById(android.R.id.text1);
                    View viewAtHomeRedDot = customView.findViewById(R.id.viewAtHomeRedDot);
                    textView.setTextColor(getResources().getColor(R.color.c_6c6c6c));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setSingleLine(true);
                    textView.setLines(1);
                    viewAtHomeRedDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(QTabLayout.Tab tab) {

            }
        });

        // The pager must be bound before setupTabs, which sets its adapter and links it to the tab
        // layout.
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_home_page);

        initTabTitles();
        setupTabs(false);
        requestSearchHint();
        requestFloatWindow();
    }

    /**
     * Gives 4 home titles and 5 local titles, with "在本地" at index 1: 推荐, 在本地, 在家做, 趣兼职, 优选.
     */
    private void initTabTitles(){
        homeTabTitles = new ArrayList<>();
        homeTabTitles.add("推荐");
        homeTabTitles.add("在家做");
        homeTabTitles.add("趣兼职");
        homeTabTitles.add("优选");
        // A copy, so adding "在本地" here does not change homeTabTitles.
        localTabTitles = new ArrayList<>(homeTabTitles);
        localTabTitles.add(1,"在本地");
    }

    /**
     * Reads the screen width and the tab strip's natural width.
     */
    private void measureTabLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Passing 0 for both specs means UNSPECIFIED, so the tab strip reports the width it would
        // take without limits.
        tabLayout.measure(0, 0);
        int tabWholeWidth = tabLayout.getMeasuredWidth();
    }

    /**
     * Builds a fresh fragment list and a new adapter whose titles must line up one to one with the
     * fragments, then attaches it to the pager and the tab layout.
     */
    private void setupTabs(boolean needOrder) {
        if (null == fragments) {
            fragments = new ArrayList<Fragment>();
        }
        fragments.clear();
        NewPeopleFragment newPeopleFragment = new NewPeopleFragment();
        RecommendedFragment recommendedFragment = new RecommendedFragment();
        AtHomeFragment atHomeFragment = new AtHomeFragment();
        InterestingFragment interestingFragment = new InterestingFragment();
        PlayPerfectWorkFragment playPerfectWorkFragment = new PlayPerfectWorkFragment();
        // The new-people fragment is added first, so when shown it is always at position 0,
        // matching "新人专区" being inserted at title index 0.
        if(HomePageConfig.newPeopleShow){
            fragments.add(newPeopleFragment);
        }
        InLocalFragment inLocalFragment;
        // Ordered mode adds fragments in the sequence of tabOrder tags, skipping any tag with no
        // fragment in tabFragments.
        if(needOrder){
            tabFragments.put(RECOMMEND_TAB,recommendedFragment);
            if(HomePageConfig.inLocalShow){
                inLocalFragment = new InLocalFragment();
                if(HomePageConfig.newPeopleShow){
                }
                tabFragments.put(LOCAL_TAB,inLocalFragment);
            }
            tabFragments.put(HOME_TAB,atHomeFragment);
            tabFragments.put(INTERESTING_TAB,interestingFragment);
            tabFragments.put(PERFECT_TAB,playPerfectWorkFragment);
            for(String tab : tabOrder){
                if(tabFragments.containsKey(tab)){
                    fragments.add(tabFragments.get(tab));
                }
            }

        }else{
            // Default order is Recommended, AtHome, Interesting, Perfect, after the optional
            // new-people page.
            fragments.add(recommendedFragment);
            fragments.add(atHomeFragment);
            fragments.add(interestingFragment);
            fragments.add(playPerfectWorkFragment);
            if(HomePageConfig.inLocalShow){
                inLocalFragment = new InLocalFragment();
                // Inserts the local page just after Recommended: with both flags on, the list
                // becomes NewPeople, Recommended, InLocal, AtHome, Interesting, Perfect, which
                // matches the titles 新人专区, 推荐, 在本地, 在家做, 趣兼职, 优选.
                int position = 1;
                if(HomePageConfig.newPeopleShow){
                    position = 2;
                }else{
                    position = 1;
                }

                fragments.add(position, inLocalFragment);

            }
        }
        // The title list is picked by the same inLocalShow flag that decided whether
        // InLocalFragment was added, which keeps the title and page counts equal.
        if(HomePageConfig.inLocalShow){
            updateNewPeopleTitle(localTabTitles);
            pagerAdapter = new HomePageFragmentPagerAdapter(getChildFragmentManager(), fragments,localTabTitles);

        }else{
            updateNewPeopleTitle(homeTabTitles);
            pagerAdapter = new HomePageFragmentPagerAdapter(getChildFragmentManager(), fragments,homeTabTitles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Records P0550001 as the event for the first page shown.
        viewPager.setCurrentItem(initialTabIndex);
        StatisticsUtil.simpleStatisticsAction(activity, "P0550001");
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the fragments field on each call, so after refreshTabs replaces the list,
                // positions map to the new fragments.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof AtHomeFragment) {
                    ((AtHomeFragment) fragment).setVisible();
                }
                // The event id is built by string concatenation, not padding: position 0 gives
                // P0550001, and position 9 would give P05500010.
                StatisticsUtil.simpleStatisticsAction(activity, "P055000" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabMode(0);
        // 12 dp converted to pixels for the current screen density.
        tabLayout.tabSpacing = DensityUtils.dp2px(getContext(), 12);
        // Runs once after the first layout, when tabs exist: the listener removes itself before
        // doing any work.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                atHomeRedDot = DBUtil.getAtHomeRedDot(getContext());
                if(atHomeRedDot){
                    int tabLayoutCount = tabLayout.getTabCount();
                    for (int i = 0; i < tabLayoutCount; i++) {
                        final QTabLayout.Tab tab = tabLayout.getTabAt(i);
                        // Finds the tab by its title text, so it works whatever the tab's
                        // position, for example index 2 when the new-people tab is shown.
                        if(null!=tab&&!TextUtils.isEmpty(tab.getText())&&tab.getText().equals("在家做")){
                            // The custom layout carries the text1 label and the viewAtHomeRedDot
                            // view that the selection listener later styles and hides.
                            tab.setCustomView(R.layout.item_home_page_tab);
                            if(null!=tab.getCustomView()){
                                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                                if(null!=textView){
                                    textView.setText("在家做");
                                    // Hides the tab's built-in label so only the custom view's
                                    // text is shown.
                                    tab.getView().setVisibility(View.GONE);
                                }
                            }
                        }

                        // 计算显示的tab宽度
                        if (i == 0) {
                            // Only the first tab gets this one-shot listener, and only while the
                            // red-dot flag is set; it measures the tab strip once that tab has
                            // been laid out.
                            if (null != tab && null != tab.getView()) {
                                tab.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (null != tab.getView()) {
                                            tab.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            measureTabLayout();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 根据条件和加盟城市刷新首页Tabs
     */
    private void refreshTabs() {
        // Makes new fragment instances for every tab and swaps them and the titles into the
        // existing adapter, so setupTabs must have created pagerAdapter before this runs.
        fragments = new ArrayList<Fragment>();
        RecommendedFragment recommendedFragment = new RecommendedFragment();
        NewPeopleFragment newPeopleFragment = new NewPeopleFragment();
        AtHomeFragment atHomeFragment = new AtHomeFragment();
        InterestingFragment interestingFragment = new InterestingFragment();
        PlayPerfectWorkFragment playPerfectWorkFragment = new PlayPerfectWorkFragment();

        if (HomePageConfig.newPeopleShow) {
            fragments.add(newPeopleFragment);
        }
        fragments.add(recommendedFragment);
        fragments.add(atHomeFragment);
        fragments.add(interestingFragment);
        fragments.add(playPerfectWorkFragment);

        InLocalFragment inLocalFragment;

        int position;
        // Uses the same insertion rule as setupTabs, so the local page sits right after
        // Recommended.
        if(HomePageConfig.inLocalShow){
            inLocalFragment = new InLocalFragment();
            if(HomePageConfig.newPeopleShow){
                position = 2;
            }else{
                position = 1;
            }
            fragments.add(position, inLocalFragment);
            // The title count is taken before updateNewPeopleTitle changes the list, so
            // handleTabCountChange can tell whether a tab was added or removed.
            int fromSize = localTabTitles.size();
            updateNewPeopleTitle(localTabTitles);
            handleTabCountChange(fromSize,localTabTitles);
            pagerAdapter.setTitles(localTabTitles);
        }else{
            int fromSize = homeTabTitles.size();
            updateNewPeopleTitle(homeTabTitles);
            handleTabCountChange(fromSize,homeTabTitles);
            pagerAdapter.setTitles(homeTabTitles);
        }
        // Titles are set before fragments, and both before notifyDataSetChanged, so the adapter
        // sees matching lists when the pager refreshes.
        pagerAdapter.setFragment(fragments);
        // The tab count still reflects the old tab set here; when it differs, the mode is reset
        // and measuring is posted until after the new tabs are laid out.
        if (fragments.size() != tabLayout.getTabCount()) {
            tabLayout.setTabMode(0);
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    measureTabLayout();
                }
            });
        }
        pagerAdapter.notifyDataSetChanged();


    }

    /**
     * Keeps the user on a sensible page when the new-people tab appears or disappears, since every
     * later tab shifts one position.
     */
    private void handleTabCountChange(int fromSize,List list){
        //当前tab数量和之前的数量不一致时，切换选中item
        if(fromSize>list.size()){
            //新人tab移除，未选中
            pendingPageSwitch = true;
            // Removing tab 0 moves each page left by one: from position 3 the pending index is 2,
            // and position 0 stays 0; the switch waits until onResume.
            pendingPageIndex = viewPager.getCurrentItem()!=0? viewPager.getCurrentItem()-1:0;
        }else if(fromSize < list.size()){
            //新人tab添加，选中
            viewPager.setCurrentItem(0);

        }

    }

    /**
     * Changes the list in place and can run repeatedly: the contains check stops a second "新人专区"
     * from being added, and removing a missing title does nothing.
     */
    private void updateNewPeopleTitle(List<String> tabTitles){
        if(HomePageConfig.newPeopleShow){
            if(!tabTitles.contains("新人专区")){
                tabTitles.add(0,"新人专区");
            }
        }else{
            tabTitles.remove("新人专区");
        }
    }

    /**
     * Skips the request when cityId is -1, the value CityChangeReceiver stores for a broadcast
     * without a usable city id.
     */
    private void checkCityIntern() {
        if (cityId != -1) {
            requestCityIntern();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        int viewId = v.getId();
        // The city picker is started for a result, so the choice comes back through
        // onActivityResult under REQUEST_SELECT_CITY.
        if (viewId == R.id.city_name) {
            CityRouter.routeToSelectCity(this, REQUEST_SELECT_CITY);
        } else if (viewId == R.id.home_page_search_ll) {
            StatisticsUtil.simpleStatisticsAction(activity, "C0420001");
            SearchRouter.routeToSearch(activity);
        } else if (viewId == R.id.coupon_float_btn) {
            // Hides the coupon button at once and plays the fall-out animation on it.
            couponFloatButton.setVisibility(View.GONE);
            couponFloatButton.startAnimation(AnimationUtil.getFallOutAnimation());
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        this.menuVisible = menuVisible;
        if (null == activity || LoginUtil.isLogout(activity)) {

        } else if (SPUtil.getCompanyPayNotify(activity)) {
        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Registers the city-change receiver once per fragment, reloads the floating window on every
     * resume and applies any page switch left by handleTabCountChange.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps later resumes from registering the same receiver again.
        if (updateDataReceiver == null) {
            updateDataReceiver = new CityChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_HOME_FRAGMENT_DATA");
            activity.registerReceiver(updateDataReceiver, filter);
        }
        requestFloatWindow();
        if(pendingPageSwitch){
            viewPager.setCurrentItem(pendingPageIndex);
            pendingPageSwitch = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (newPeoplePopup != null && newPeoplePopup.isShowing()) {
            newPeoplePopup.dismiss();
        }
        // Any exception from unregistering, such as when the receiver was never registered because
        // onResume did not run, is logged and swallowed so destruction carries on.
        try {
            activity.unregisterReceiver(updateDataReceiver);
        } catch (Exception e) {
            Log.e("reciver", "unrigister");
        }
    }

    /**
     * Every return from the city picker refreshes the city label, whatever the result code; the
     * data broadcast goes out only for an open city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_CITY:
                cityNameView.setText(DBUtil.getCityName(activity));
                // The broadcast uses the action CityChangeReceiver listens for, so this fragment
                // also gets it and rechecks the city.
                if (DBUtil.isCityOpen(activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cityId", DBUtil.getCityId(activity));
                    BroadcastUtil.sendBroad(activity, "UPDATE_HOME_FRAGMENT_DATA", bundle);
                }
                break;
        }

    }

    @Override
    public void onTabChange(int tabIndex) {
        // Indexes past the end are ignored, for example 5 when only 5 tabs exist.
        if(tabIndex<fragments.size()){
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 处理来自其他module的切换指令
     * 指令为携带Tab的Tag字符串
     * @param tabTag
     */
    public void onTabChange(String tabTag) {

       // Tags map to fragment classes; an empty or unknown tag does nothing, and a tag whose tab
       // is not shown, such as newuser while the new-people tab is hidden, selects nothing.
       if(!TextUtils.isEmpty(tabTag)){
           switch (tabTag){
               case NEW_USER_TAB:
                   selectTabByClass(NewPeopleFragment.class);
                   break;
               case RECOMMEND_TAB:
                   selectTabByClass(RecommendedFragment.class);
                   break;
               case LOCAL_TAB:
                   selectTabByClass(InLocalFragment.class);
                   break;
               case HOME_TAB:
                   selectTabByClass(AtHomeFragment.class);
                   break;
               case INTERESTING_TAB:
                   selectTabByClass(InterestingFragment.class);
                   break;
               case PERFECT_TAB:
                   selectTabByClass(PlayPerfectWorkFragment.class);
                   break;
               default:
                   break;
           }
       }

    }

    /**
     * Selects the first page whose fragment is an instance of the class; if none matches, the
     * current page stays.
     */
    private void selectTabByClass(Class clz){
        if(null!=fragments){
            for(int i = 0;i<fragments.size();i++){
                if(clz.isInstance(fragments.get(i))){
                    viewPager.setCurrentItem(i);
                    return;
                }
            }


        }
    }

    /**
     * Stores the product URL and title from the broadcast only while the user is logged in; a
     * missing extra sets the field to null.
     */
    class PrdInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!LoginUtil.isLogout(context)) {
                prdUrl = intent.getStringExtra("prdUrl");
                prdTitle = intent.getStringExtra("title");
            }

        }

    }

    /**
     * Reacts to UPDATE_HOME_FRAGMENT_DATA by refreshing the new-people flag and, when the stored
     * city differs from cityId, running the city-intern check again.
     */
    class CityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomePageConfig.requestNewPeopleShow(context);
            // Example: cityId 0, stored city 5 and a cityId extra of 5 set cityId to 5 and
            // request; a second broadcast for city 5 then skips the request.
            if (cityId != DBUtil.getCityId(activity)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // An extras bundle without cityId gives -1, which ends the handling; a
                    // broadcast with no extras at all leaves cityId unchanged and still checks.
                    cityId = extras.getInt("cityId", -1);
                    if (cityId == -1)
                        return;
                }
                checkCityIntern();
            }


        }
    }

    /**
     * Hides the coupon button whenever its broadcast arrives.
     */
    class CouponHideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            couponFloatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether the current city has intern jobs and shares the answer both through
     * GlobalConfig and through an UPDATE_HAS_INTERN broadcast.
     */
    private void requestCityIntern() {
        ServiceFactory.create(CityApi.class)
                .cityHasIntern()
                .compose(new DefaultTransformer<BaseResponse<Boolean>>(activity))
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Boolean>>(activity) {
                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        // A null or failed response leaves the global flag and listeners
                        // unchanged.
                        if (null == response || !response.getSuccess())
                            return;
                        // Written before the broadcast, so receivers that read GlobalConfig see
                        // the new value.
                        com.obdatix.common.constant.GlobalConfig.cityHasIntern = response.getData();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("has_intern", com.obdatix.common.constant.GlobalConfig.cityHasIntern);
                        BroadcastUtil.sendBroad(activity, "UPDATE_HAS_INTERN", bundle);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the context early so initViews, called from onCreateView, can use it before
     * onActivityCreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = context;
        }
    }

    /**
     * Fetches the default search hint with an empty parameter map.
     */
    private void requestSearchHint() {
        Map<String, String> map = new HashMap<>();
        ServiceFactory.create(HintService.class)
                .requestHintDefaut(map)
                .compose(new DefaultTransformer<BaseResponse<HintDefaultEntity>>(getContext()))
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<HintDefaultEntity>(getContext()) {
                    @Override
                    public void onNext(HintDefaultEntity baseResponse) {
                        // The hint is set only if the fragment is still added, has an activity,
                        // the name is non-empty and the view exists, since the response can arrive
                        // later.
                        if(isAdded() && getActivity()!=null && !StringUtil.isEmpty(baseResponse.name)&&searchHintView!=null){
                            searchHintView.setText(baseResponse.name);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求悬浮窗数据
     */
    private void requestFloatWindow() {
        // Runs from initViews and again on every onResume, so the floating image follows the
        // latest server data.
        Map<String, String> params = new HashMap<>();
        ServiceFactory.create(FloatWindowApi.class)
                .floatWindow(params)
                .compose(new DefaultTransformer<BaseResponse<FloatWindowBean>>(getActivity()))
                .compose(bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<FloatWindowBean>(getActivity()) {
                    @Override
                    public void onNext(FloatWindowBean floatWindowBean) {
                        showFloatWindow(floatWindowBean);
                    }

                    @Override
                    public void onComplete() {
                        Log.i("HomePageFragment","");
                    }
                });
    }

    /**
     * 展示悬浮窗
     * @param floatWindowBean
     */
    private void showFloatWindow(FloatWindowBean floatWindowBean) {
        // A null response or a missing buoyRecon hides the image.
        if (floatWindowBean == null || floatWindowBean.buoyRecon == null) {
            floatImageView.setVisibility(View.GONE);
            return;
        }
        // With an empty image URL nothing changes, so the image keeps whatever visibility it had
        // before.
        if (!StringUtil.isEmpty(floatWindowBean.buoyRecon.image)) {
            floatImageView.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getLoader().displayImage(floatImageView, Uri.parse(floatWindowBean.buoyRecon.image));
            // Formats 1 as four digits, giving 0001, so the event ids are P0810001 for exposure
            // and C0810001 for click.
            String eventIdSubfix = String.format(Locale.getDefault(),"%04d",1);
            QTStatisticsBean exposureStatistics = new QTStatisticsBean();
            exposureStatistics.setEventId("P081" + eventIdSubfix);
            StatisticsUtil.simpleStatisticsActionNew(getContext(),exposureStatistics);

            QTStatisticsBean clickStatistics = new QTStatisticsBean();
            clickStatistics.setEventId("C081"+eventIdSubfix);
            // Each successful load replaces the click listener, so a click uses the most recent
            // bean.
            floatImageView.setOnClickListener(view -> onFloatWindowClick(clickStatistics, floatWindowBean, view));
        }
    }

    /**
     * Records the click event first, then opens the target described by buoyRecon.
     */
    final void onFloatWindowClick(QTStatisticsBean clickStatistics,FloatWindowBean floatWindowBean,View view){
        StatisticsUtil.simpleStatisticsActionNew(getContext(),clickStatistics);
        JumpUtil.jump(getContext(), floatWindowBean.buoyRecon);
    }
}
