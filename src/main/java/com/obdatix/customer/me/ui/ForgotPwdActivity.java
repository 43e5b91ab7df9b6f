package com.obdatix.customer.me.ui;

import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Forgotten password: resets it with an SMS code sent to the phone number (ChangPwdWithSmsFragment).
 */
public class ForgotPwdActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment_container, new ChangPwdWithSmsFragment())
                .commit();
    }
}
