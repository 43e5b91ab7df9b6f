package com.galrarel.customer.signin.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.signin.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Host of the game-task page, opened from the empty user-task list and from sign-in page entries.
 */
@Route(path = "/signIn/WoWanTaskListAct")
public class WoWanTaskListActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        setTitle("玩游戏赚钱");
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, new WoWanTaskListFragment()).commit();
    }
}
