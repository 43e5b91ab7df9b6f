/*
 * Hosts SetPasswordFragment in the shared single-container layout. The launching intent's extras
 * are forwarded as the fragment's arguments, which the fragment hands to its presenter.
 */
package com.obdatix.customer.me.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

@Route(path = "/me/SET_PASSWORD", name = "设置密码")
public class SetPasswordActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.me_set_pwd_title);
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
        setPasswordFragment.setArguments(getIntent().getExtras());
        // replace swaps out whatever already sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container,setPasswordFragment).commit();
    }
}
