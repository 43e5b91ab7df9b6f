/*
 * Checks that the banner indicator's bar moves with the selected page. The bar is child 0, and its
 * offset is its share of a 60dp track times the page index. A second indicator attached to a pager
 * that has no pages at setup gets no bar, and it stays without children when the adapter is later
 * replaced and a page is selected.
 */
package com.obdatix.common.component.banner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lynxz.zzplayerlibrary.util.DensityUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamousCompanyIndicatorTest {

    @Test
    public void theBarMovesToTheSelectedPageAndAPagerEmptyAtSetupDoesNotCrashLater() {
        Application app = RuntimeEnvironment.getApplication();
        FamousCompanyIndicator indicator = new FamousCompanyIndicator(app, null);
        ViewPager pager = new ViewPager(app);
        pager.setAdapter(pages(3));
        indicator.setupWithViewPager(pager);

        pager.setCurrentItem(2);
        // Each of the 3 pages gets a third of the 60dp track; if dip2px gives 60 px, page 2 gives
        // 60 / 3 * 2 = 40.
        assertEquals(DensityUtil.dip2px(app, 60.0F) / 3 * 2, indicator.getChildAt(0).getTranslationX(), 0.01);

        FamousCompanyIndicator emptyIndicator = new FamousCompanyIndicator(app, null);
        ViewPager emptyPager = new ViewPager(app);
        emptyPager.setAdapter(pages(0));
        emptyIndicator.setupWithViewPager(emptyPager);
        // The adapter is swapped after setup, so the indicator was built for 0 pages; selecting
        // page 1 must not throw.
        emptyPager.setAdapter(pages(3));
        emptyPager.setCurrentItem(1);
        // No bar is added afterwards, so the indicator still has no child views.
        assertEquals(0, emptyIndicator.getChildCount());
    }

    /**
     * A minimal adapter where each page is a plain View that also serves as its own key object,
     * which is why isViewFromObject compares by identity.
     */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }
}
