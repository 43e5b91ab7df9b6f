/*
 * Hosts a single TwentyMoneyFragment in the lay_second_level container under a back-enabled
 * screen.
 */
package com.obdatix.customer.jobs.job.ui;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * @description 二级页每日20元
 */
@Route(path = "/jobs/secondlevel")
public class SecondLevelNewActivity extends BaseBackActivity {


    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_level;
    }

    @Override
    protected void initView() {
        setTitle("每日20元");
        // When the activity is recreated, the fragment manager restores the existing fragment.
        // This check keeps a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.lay_second_level) == null) {
            fragment = TwentyMoneyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.lay_second_level, fragment).commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            // Turns off the action bar's own title rendering after setTitle; the call is skipped
            // when there is no action bar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


}
