/*
 * Shows a company's home screen: a collapsing header over a two-tab pager holding a summary
 * fragment and a comments fragment. initView binds the views, installs the scroll listener and
 * starts the presenter. The company data then arrives through setCompanyWithData, which fills the
 * header, keeps the share fields and builds both fragments. On each scroll, the listener turns
 * scrollY into the title's slide, the top bar's alpha and the icon colours. The shared fragments
 * list feeds both the pager adapter and the ScrollableLayout's current scroll container, so every
 * tab change must update both.
 */
package com.obdatix.customer.jobs.job.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.view.scrollablelayout.ScrollableHelper;
import com.obdatix.common.view.scrollablelayout.ScrollableLayout;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.CompanyHomeContract;
import com.obdatix.customer.jobs.job.presenter.CompanyHomePresenter;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司首页，使用 {@link ScrollableLayout} 实现头部与子列表的联动滑动。
 *
 * 主要功能点：
 *  1.监听滑动获取到不同的offset，改变标题状态；
 *  2.根据同的offset，改变全局的alpha；
 *  3.处理点击事件,改变fragment的选中状态；
 */

@Route(path = "/jobs/company_home")
public class CompanyHomeActivity extends AbsActivity<CompanyHomeContract.Presenter> implements ViewPager.OnPageChangeListener, View.OnClickListener
        , CompanyHomeContract.View2 {


    private ScrollableLayout scrollableLayout;
    private ViewPager viewPager;
    //需不需要滚动切换到第二个
    private boolean showCommentsFirst = false;
    /**
     * These four layout measurements start at 0 and are filled in on the first scroll event,
     * because the views have not been laid out yet when initView runs.
     */
    private float titleScrollRange;//标题滑动的范围
    private float nameTop;//name在父容器中的位置
    private float logoTop;//logo在父容器中的位置
    private float scrollEndOffset;//标题滑动的终点

    //顶部标题相关
    private TextView titleView;
    //滑动时获取到的遮罩view
    private ImageView fadingView;
    //返回按钮
    private ImageButton backButton;
    private ImageButton shareButton;
    //公司名
    private TextView nameView;
    private ImageView spitTopView;
    private ImageView headerImageView;
    //logo
    private ImageView logoView;

    // tabs
    private TextView summaryTab;
    private TextView commentsTab;
    private View summaryIndicator;
    private View commentsIndicator;

    //公司简介 公司评论等 框架
    private final List<ScrollableHelper.ScrollableContainer> fragments = new ArrayList<>();
    private ShareContentClassifys shareClassifys;
    //分享logo，标题，内容，url
    private String shareLogo,shareTitle,shareContent,shareUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_home_new;
    }

    @Override
    public void initView() {
        // The presenter is built from the intent extras before presenter.task() at the end of this
        // method starts loading.
        new CompanyHomePresenter(this,getIntent().getExtras());
        if (getIntent() != null && getIntent().getExtras() != null) {
            // When the "toModel" extra is true, the pager opens on the comments tab (index 1);
            // setCompanyWithData applies this once the fragments exist.
            showCommentsFirst = getIntent().getExtras().getBoolean("toModel", false);
        }
        showProgress(getString(R.string.loading_msg));
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);
        titleView = (TextView) findViewById(R.id.tv_title);
        fadingView = (ImageView) findViewById(R.id.iv_fadding_view);
        backButton =  findViewById(R.id.ib_back);
        shareButton = findViewById(R.id.ib_share);
        spitTopView = (ImageView) findViewById(R.id.iv_spit_top);
        nameView = (TextView) findViewById(R.id.tv_companyhome_name);
        logoView = (ImageView) findViewById(R.id.sdv_companyhome_logo);
        summaryTab = (TextView) findViewById(R.id.tv_company_summary);
        summaryTab.setOnClickListener(this::onSummaryClick);
        commentsTab = (TextView) findViewById(R.id.tv_company_comments);
        commentsTab.setOnClickListener(this::onCommentsClick);
        summaryIndicator = findViewById(R.id.v_company_summary_indicator);
        commentsIndicator = findViewById(R.id.v_company_comments_indicator);
        spitTopView.setVisibility(View.INVISIBLE);
        // The title is parked far off-screen until the first scroll event gives it a real
        // translation.
        titleView.setTranslationY(-1000);
        //监听核心滑动变化
        scrollableLayout.setOnScrollListener((scrollY, oldScrollY) -> {
            //scrollY 父容器中滑动的距离

            //相对运动
            int offset = -scrollY;

            // A value of 0 means "not yet measured". The range runs from the title's top to the
            // bottom of its parent, so the title can slide in from above.
            if (titleScrollRange == 0) {
                //标题滑动进屏
                titleScrollRange = ((View) titleView.getParent()).getBottom() - titleView.getTop();
                // scrollEndOffset is recomputed in both branches, because whichever of nameTop and
                // titleScrollRange is measured second completes the sum.
                scrollEndOffset = nameTop + titleScrollRange;
            }
            if (nameTop == 0) {
                nameTop = nameView.getTop();
                scrollEndOffset = nameTop + titleScrollRange;
            }
            if (logoTop == 0) {
                logoTop = logoView.getTop();
            }
            int gradient = 0;
            //获取到相对父容器的偏移高度
            if (0 > logoTop + offset) {
                // Once the logo passes above the top edge, alpha starts at 60 and climbs to 255
                // over the distance between logo and name. With logoTop 100, nameTop 200 and
                // offset -150, the result is 60 + 50*195/100 = 157.5, which becomes 157.
                gradient = Math.min(255, (int) (60 + Math.abs(logoTop + offset) * (255 - 60) / (nameTop - logoTop)));
                spitTopView.setVisibility(View.VISIBLE);
            } else {
                spitTopView.setVisibility(View.INVISIBLE);
                gradient = 0;
            }
            spitTopView.getBackground().setAlpha(gradient > 255 ? 255 : gradient);
            float slideLength = DensityUtils.dp2px(this, 48) ;//将48dp转为px
            //title 屏幕上的初始位置为y轴负值，
            float dy = scrollEndOffset + offset - slideLength;
            titleView.setTranslationY(Math.max(0,dy));
            // Example: with slideLength 144 and offset -72, factor is 0.5, giving a half-opaque
            // overlay and white icons. Past 144 px of scroll the overlay is fully opaque and the
            // icons switch to dark. The icons are reset on every scroll event.
            float factor = Math.abs(offset) / slideLength;
            if (factor <= 1 && factor >= 0) {
                fadingView.setAlpha(factor);
                backButton.setImageResource(R.drawable.back_white);
                shareButton.setImageResource(R.drawable.share_white);
            } else if (factor > 1) {
                fadingView.setAlpha(1.f);
                backButton.setImageResource(R.drawable.back_dark);
                shareButton.setImageResource(R.drawable.share_dark);
            }
        });


        backButton.setOnClickListener(this::onBackClick);
        // Loading starts here; the result comes back through setCompanyWithData.
        presenter.task();
    }

    /**
     * 公司简介tabpress
     */
    final void onSummaryClick(View target) {
        viewPager.setCurrentItem(0);
    }

    final void onCommentsClick(View target) {
        viewPager.setCurrentItem(1);
    }

    /**
     * 返回键按下回调
     */
    final void onBackClick(View target) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //Tab切换的时候 重新设置滑动容器
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
        if (position == 0) {
            summaryTab.setTextColor(getResources().getColor(R.color.green_v46));
            commentsTab.setTextColor(getResources().getColor(R.color.gray9));
            summaryIndicator.setVisibility(View.VISIBLE);
            commentsIndicator.setVisibility(View.INVISIBLE);
        } else {
            summaryTab.setTextColor(getResources().getColor(R.color.gray9));
            commentsTab.setTextColor(getResources().getColor(R.color.green_v46));
            summaryIndicator.setVisibility(View.INVISIBLE);
            commentsIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }





    @Override
    public void onClick(View v) {
        // Only reports the click to the tracker; no view-specific action follows.
        ClickTrackAgent.onClick(v);
        v.getId();

    }

    /**
     * Uses the share fields stored by setCompanyWithData. Before that call they are still null.
     */
    public void toShare(View view) {
        ShareUtil.showShare(this, shareLogo, shareTitle, shareContent, shareUrl, shareClassifys);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void setCompanyWithData(String logoUrl, String companyName, CompanySummaryEntity companySummaryEntity, String applySourceType, long companyId) {
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoaderHolder.getLoader().displayCircleImage(logoView,logoUrl);
        }
        nameView.setText(companyName);
        titleView.setText(companyName);
        shareClassifys = companySummaryEntity.shareContentClassifys;
        shareLogo = companySummaryEntity.companyShareLogo;
        shareTitle = companySummaryEntity.companyShareTitle;
        shareContent = companySummaryEntity.companyShareContent;
        shareUrl = companySummaryEntity.companyShareUrl;
        // Example tab text: with evaluateCount 12 it shows "用户评价(12)".
        commentsTab.setText("用户评价" + "(" + companySummaryEntity.evaluateCount + ")");
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        fragments.add(CompanySummaryFragment.newInstance(companySummaryEntity, applySourceType));
        fragments.add(CompanyCommentsFragment.newInstance(companyId));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        //是否需要直接切换到评论页
        viewPager.setCurrentItem(showCommentsFirst ? 1 : 0);
        // The container is set explicitly, because setCurrentItem(0) on a pager already at 0 does
        // not fire onPageSelected.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(showCommentsFirst ? 1 : 0));
    }

    /**
     * Pages are backed by the activity's fragments list. Each entry is cast to Fragment, and any
     * position outside the list yields null.
     */
    public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

        public CommonFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getCount() > position ? (Fragment) fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments ==null?0:fragments.size();
        }
    }
}
