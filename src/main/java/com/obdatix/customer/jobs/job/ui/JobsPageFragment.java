/*
 * Hosts the home jobs pager with part-time, online and intern pages, and header tabs that restyle
 * as pages are selected and switch pages on click. The fragments list is shared by reference with
 * HomeTabPagerAdapter, so adding or removing the intern page in it and then calling
 * notifyDataSetChanged changes the pager. A broadcast receiver, registered on resume, listens for
 * "UPDATE_HAS_INTERN" and shows or hides the intern page, marking the part-time list for refresh.
 * The search icon opens the search route with the index of the current page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.TabChangeListener;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职、网赚、实习 tab 页 Fragment
 */
public class JobsPageFragment extends BaseFragment implements View.OnClickListener,TabChangeListener {
    /**
     * Page order is fixed: 0 is part-time, 1 is online and 2 is intern when that page is present.
     * onClick, the tab styling and onTabChange all rely on these indexes.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private TabChangeReceiver receiver;
    private ViewPager viewPager;
    private Context context;
    private HomeTabPagerAdapter pagerAdapter;
    private RelativeLayout internTab;
    private TextView jianzhiTabText;
    private TextView onlineTabText;
    private TextView internTabText;
    private View jianzhiTabLine;
    private View onlineTabLine;
    private View internTabLine;
    private ImageView animationView;
    private LinearLayout loadingLayout;
    private AnimationDrawable animationDrawable;
    private HomePageInternFragment internFragment;
    // Pager item id of the intern page; a new intern instance gets a new id.
    private long internItemId = 2;
    private View rootView;

    /**
     * Only selectedIndex goes into the arguments, and setupViewPager reads it to choose the first
     * page shown.
     */
    public static JobsPageFragment newInstance(Context context,int selectedIndex){
        JobsPageFragment fragment =new JobsPageFragment();
        Bundle b=new Bundle();
        b.putInt("selectedIndex",selectedIndex);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its pages are built once and then reused. A reused view is detached from
        // its old parent before it is returned, since a view can have only one parent.
        if (rootView==null) {
            rootView =inflater.inflate(R.layout.fragment_home_page, container, false);
            initViews(rootView);
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View view){
        loadingLayout = view.findViewById(R.id.data_loading);
        animationView = view.findViewById(R.id.animation_iv);
        // The image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) animationView.getBackground();
        viewPager = view.findViewById(R.id.home_page_viewpager);
        RelativeLayout jianzhiTab = view.findViewById(R.id.home_jianzhi_tab);
        internTab = view.findViewById(R.id.home_intern_tab);
        RelativeLayout onlineTab = view.findViewById(R.id.home_online_tab);
        rootView.findViewById(R.id.search_iv).setOnClickListener(this);
        jianzhiTab.setOnClickListener(this);
        internTab.setOnClickListener(this);
        onlineTab.setOnClickListener(this);
        jianzhiTabText =view.findViewById(R.id.home_jianzhi_tab_text);
        internTabText = view.findViewById(R.id.home_intern_tab_text);
        jianzhiTabLine=view.findViewById(R.id.home_jianzhi_tab_line);
        internTabLine=view.findViewById(R.id.home_intern_tab_line);
        onlineTabText=view.findViewById(R.id.home_online_tab_text);
        onlineTabLine=view.findViewById(R.id.home_online_tab_line);
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered at most once. In this class the receiver is unregistered only in onDestroy,
        // so broadcasts keep arriving while the fragment is paused.
        if (receiver == null) {
            receiver = new TabChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_HAS_INTERN");
            context.registerReceiver(receiver, filter);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again by the main screen, which resumes nothing: the part-time list acts here on a
        // refresh that a city change marked meanwhile.
        if (!hidden && !fragments.isEmpty()) {
            ((PartJobListFragment) fragments.get(0)).refreshIfNeeded();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as when onResume never ran; the catch only logs it.
        try {
            context.unregisterReceiver(receiver);
        }catch (Exception e){
            Log.e("reciver","unrigister");
        }
    }

    /**
     * 监听兼职、实习、网赚 tab 选择页面
     */
    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case gives the selected tab dark text, a green underline and bold type, and
                // gives the other two tabs grey text, a white underline and normal type.
                switch (position) {
                    case 0:
                        jianzhiTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
                        jianzhiTabLine.setBackgroundResource(R.color.green_v46);
                        onlineTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        onlineTabLine.setBackgroundResource(R.color.white);
                        internTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        internTabLine.setBackgroundResource(R.color.white);
                        setTabBold(jianzhiTabText, true);
                        setTabBold(onlineTabText, false);
                        setTabBold(internTabText, false);
                        break;
                    case 1:
                        onlineTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
                        onlineTabLine.setBackgroundResource(R.color.green_v46);
                        jianzhiTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        jianzhiTabLine.setBackgroundResource(R.color.white);
                        internTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        internTabLine.setBackgroundResource(R.color.white);
                        setTabBold(jianzhiTabText, false);
                        setTabBold(onlineTabText, true);
                        setTabBold(internTabText, false);
                        break;
                    case 2:
                        internTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
                        internTabLine.setBackgroundResource(R.color.green_v46);
                        jianzhiTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        jianzhiTabLine.setBackgroundResource(R.color.white);
                        onlineTabText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
                        onlineTabLine.setBackgroundResource(R.color.white);
                        setTabBold(jianzhiTabText, false);
                        setTabBold(onlineTabText, false);
                        setTabBold(internTabText, true);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Pages are appended in the order the tabs index them. The intern page is present at the
        // start and may later be removed by the receiver.
        fragments.add(PartJobListFragment.newInstance());
        fragments.add(OnlineJobListFragment.newInstance());
        internFragment = HomePageInternFragment.newInstance(false,"",0L,0L);
        fragments.add(internFragment);
        if (pagerAdapter==null) {
            pagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }else{
            pagerAdapter.notifyDataSetChanged();
        }
        // Opens on the page given by newInstance's selectedIndex.
        viewPager.setCurrentItem(getArguments() != null ? getArguments().getInt("selectedIndex") : 0);
    }

    /**
     * Bold is set both as a typeface style and as fake bold on the paint, and the normal branch
     * clears both, so switching back fully undoes it.
     */
    private void setTabBold(TextView textView, boolean textBold) {
        if (textBold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.getPaint().setFakeBoldText(true);
        }
        else{
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Reads its pages from the list it was given, so once notified it sees changes made to that
     * shared list.
     */
    private class HomeTabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments2;
        HomeTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments2=fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments2.get(position);
        }
        @Override
        public int getCount() {
            return fragments2.size();
        }
        /**
         * FragmentPagerAdapter finds an existing fragment by its item id. Returning internItemId
         * for position 2 gives a re-added intern page a new tag, for example id 3 after the first
         * removal and re-add, instead of reattaching the old intern fragment stored under id 2.
         */
        @Override
        public long getItemId(int position) {
            return position == 2 ? internItemId : position;
        }

        private void setFragments(List<Fragment> fragments){
            this.fragments2=fragments;
        }

        /**
         * Because every page reports POSITION_NONE, each notify detaches and re-instantiates all
         * pages. The first two keep their item ids, so their existing fragments are reattached.
         */
        @Override
        public int getItemPosition(Object object) {
            //返回 POSITION_NONE，使 notifyDataSetChanged 后页面重新创建
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, the search icon's included, is reported to the click tracker before it is
        // handled.
        ClickTrackAgent.onClick(v);
        int id = v.getId();
        // Tab ids map to page 0 for part-time, 2 for intern and 1 for online. With the intern page
        // removed, ViewPager clamps index 2 to the last page.
        if ( id == R.id.home_jianzhi_tab ) {
            viewPager.setCurrentItem(0);
        }
        else if ( id == R.id.home_intern_tab ) {
            viewPager.setCurrentItem(2);
        }
        else if ( id == R.id.home_online_tab ) {
            viewPager.setCurrentItem(1);
        }
        else if ( id == R.id.search_iv ) {
            // 实习页指定了城市时同步为筛选城市
            if (internFragment!=null&&internFragment.getSpecifiedTownId()>0){
                DBUtil.setFilterCityId(context,internFragment.getSpecifiedTownId());
            }
            StatisticsUtil.simpleStatisticsAction(context,"C0460001");
            RouteBuilder b = RouteBuilder.newInstance("/jobs/search");
            if (viewPager!=null){
                // The search screen receives the index of the page shown at that moment.
                b.withInt("HOME_PAGE_SEARCH_TAB_KEY", viewPager.getCurrentItem());
            }
            b.navigation(context);
        }
    }

    // 根据当前城市是否有实习显示或隐藏实习 tab
    private void setInternTabVisible(boolean hasIntern){
        // Repeated broadcasts do no harm: the size checks add an intern page only when two pages
        // remain and remove it only when three exist.
        if (hasIntern){
            internTab.setVisibility(View.VISIBLE);
            if (fragments.size()<=2){
                // The id is raised before the new instance is added, so the adapter treats it as a
                // new page and does not reattach the fragment shown at position 2 before.
                internItemId++;
                internFragment = HomePageInternFragment.newInstance(false,"",0L,0L);
                fragments.add(internFragment);
                if (pagerAdapter!=null){
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }else
        {
            internTab.setVisibility(View.GONE);
            if (fragments.size()>2){
                // internFragment is cleared along with the page, so the search click no longer
                // reads a city from a removed fragment.
                fragments.remove(2);
                internFragment = null;
                if (pagerAdapter!=null){
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showLoading() {
        animationDrawable.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        loadingLayout.setVisibility(View.GONE);
    }
    /**
     * Acts only when DBUtil reports the current city as open and the broadcast carries extras. It
     * then flags the part-time list for refresh and shows the intern tab only if "has_intern" is
     * true, hiding it when the key is missing.
     */
    class TabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            boolean isOpen = DBUtil.isCityOpen(JobsPageFragment.this.context);
            if (isOpen) {
                if (bundle!=null){
                    PartJobListFragment.needRefresh = true;
                    boolean hasIntern = bundle.getBoolean("has_intern", false);
                    setInternTabVisible(hasIntern);
                }
            }
        }
    }

    /**
     * Indexes past the current page count are ignored, for example 2 while the intern page is
     * removed and only two pages exist.
     */
    @Override
    public void onTabChange(int tabIndex) {
        //发生tab变化
        if (tabIndex<fragments.size()){
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
