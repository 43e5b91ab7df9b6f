/*
 * Shows a pager of images with one indicator dot per item below them. setData copies the list into
 * items, which the pager's adapter reads for its page count and for each page's image, then
 * rebuilds the dots. The page-change listener and setData both color the dots through markDot.
 * Each page is an ImageView that is also returned as its own key object, so matching and removing
 * pages work on that view.
 */
package com.obdatix.common.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.route.entity.JumpEntity;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures paged side by side, with a row of dots telling which one shows.
 */
public class BannerView extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Filled only by setData. The adapter reads it lazily, so it must change only together with
     * notifyDataSetChanged.
     */
    private final List<JumpEntity> items = new ArrayList<>();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHolder.getLoader().displayImage(image, items.get(position).image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
                // replaced item never keeps its old image.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** Puts the dots at the bottom right, margin pixels from the right edge. */
    public void setDotToRightBottom(int margin) {
        // The cast holds because dots was added with FrameLayout params in the constructor;
        // writing them back through setLayoutParams makes the new gravity and margin take effect.
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = margin;
        dots.setLayoutParams(params);
    }

    public void setData(List<JumpEntity> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Runs after items is refilled so the adapter sees the new count; null or empty data
        // leaves no pages and no dots.
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        // Six density-independent pixels: at density 2.0 a dot is 12 px square, with 6 px margins
        // on each side and 12 px above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
        markDot(pager.getCurrentItem());
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The selected dot is fully opaque and the others keep the same color at lower alpha;
            // a position with no dot leaves all of them dimmed.
            dots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }
}
