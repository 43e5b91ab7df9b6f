/*
 * Host screen for changing the password, with two tabs: one for the old-password method and one
 * for the SMS-code method. It is backed by a ViewPager whose pages come from
 * ChangePwdPagerAdapter. Tab taps move the pager and page swipes move the tab highlight, so the
 * two stay in step in both directions. Tab position i selects page i, so the titles line up only
 * if the adapter's pages come in the same order.
 */
package com.obdatix.customer.me.ui;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.ChangePwdPagerAdapter;
import com.obdatix.customer.me.entity.TabData;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;

/**
 * 唤起密码 修改方式选择页
 */
@Route(path = "/me/change_pwd", name = "更改密码")
public class ChangePwdActivity extends BaseBackActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.me_change_pwd;
    }

    @Override
    protected void initView() {
        setTitle(R.string.me_change_pwd_title);
        setShowToolbarDivider(false);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vpChangePwd);

        // The insertion order sets the tab positions, which are used directly as page indices
        // below.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabData(getString(R.string.me_pwd_modify_title)));
        tabEntities.add(new TabData(getString(R.string.me_sms_pwd_modify_title)));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.setAdapter(new ChangePwdPagerAdapter(getSupportFragmentManager()));
        // The limit equals the page count, so every page stays alive when tabs switch. With two
        // pages both are retained, and text typed on one page survives a visit to the other.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors swipes onto the tab strip; onTabSelect does the reverse.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
