/*
 * Thin track that shows which page a ViewPager is on: setupWithViewPager splits a fixed 60dp width
 * evenly among the adapter's pages, adds one 3dp-high bar one slot wide, and moves that bar to the
 * selected page's slot on each page change. The page count is read only once, at setup.
 */
package com.obdatix.common.component.banner;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdatix.common.R;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.DrawableUtils;

import org.lynxz.zzplayerlibrary.util.DensityUtil;

/**
 * banner的滑动指示器
 */
public class FamousCompanyIndicator extends RelativeLayout {
    private ViewPager viewPager;
    private int currentPosition = 0;
    private int itemWidth = 0;//单个指示器的宽度
    private int totalWidth = 0;//能跑的总长度
    private int indicatorHeight = 0;
    private View indicatorView;

    public FamousCompanyIndicator(Context context, AttributeSet attrs) {
        // Only this constructor draws the semi-transparent white background; views built with the
        // three-argument constructor get none.
        super(context, attrs);
        initBackground();
    }

    public FamousCompanyIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBackground() {
        setBackground(DrawableUtils.setBackGroundWithoutFill(DensityUtils.dp2px(getContext(), 2), DensityUtils.dp2px(getContext(), 2), Color.parseColor("#4dFFFFFF")));

    }

    public void setupWithViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        //这里先设置一个相对固定的值,
        totalWidth = DensityUtil.dip2px(getContext(), 60.0F);

        indicatorHeight = DensityUtil.dip2px(getContext(), 3.0F);

        // With no adapter or zero pages no bar is added, though the listener below is still
        // registered.
        if (this.viewPager.getAdapter() != null && this.viewPager.getAdapter().getCount() != 0) {
            // Integer division: at a density of 3, 60dp is 180px, so 4 pages give 45px slots while
            // 7 pages give 25px slots and leave 5px of the track unused.
            itemWidth = totalWidth / this.viewPager.getAdapter().getCount();
            indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.famou_indicator, this, false);
            // 设置布局参数
            LayoutParams params = new LayoutParams(itemWidth, indicatorHeight);
            this.addView(indicatorView, params);
            invalidate();
        }

        // Each call adds another listener, and with pages another bar, without removing earlier
        // ones.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The indicator jumps to the slot for the selected page. It does not follow a
                // drag. With no pages at setup there is no indicator to move.
                if (indicatorView != null) {
                    indicatorView.setTranslationX(itemWidth * position);
                }
                currentPosition = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
