/*
 * Hosts WoWanUserTaskListFragment, reached through the my-task route, and sets the screen title.
 */
package com.galrarel.customer.signin.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.signin.R;
import com.obdatix.lib.base.BaseBackActivity;

@Route(path = "/signIn/WoWanUserTaskActivity")
public class WoWanUserTaskActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        setTitle("游戏任务");
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, new WoWanUserTaskListFragment()).commit();
    }
}
