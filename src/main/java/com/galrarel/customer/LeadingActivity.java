/*
 * Records in private preferences that the leading screen was shown, routes to login with lead_key
 * set to true, posts the daily tracker data, and closes at once. The back key is consumed for as
 * long as the screen stays open.
 */
package com.galrarel.customer;

import android.content.SharedPreferences;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.view.DotView;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qtracker.TrackerManager;

@Route(path = "/main/leading")
public class LeadingActivity extends BaseActivity {

    ViewPager guideViewPager;
    DotView dotView;
    TextView hintView;


    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_leading;
    }

    @Override
    protected void initView() {
        SharedPreferences sharedPreferences = getSharedPreferences("LeadingActivity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so the flag is saved before navigation to login begins.
        editor.putBoolean("isShowedLeading", true).commit();
        goToLogin();
        TrackerManager.getInstance().postDataEveryDay();
        finish();
    }

    private void goToLogin() {
        RouteBuilder.newInstance("/me/login")
                .withBoolean("lead_key",true)
                .navigation();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不能点击返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true consumes back, so only the code in this screen can close it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
