/*
 * Routed activity at /jobs/haveskill that inflates its layout and, when its views are initialized,
 * places a new PartJobListFragment into the ll_container view.
 */
package com.obdatix.customer.jobs.homepage.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;
import com.obdatix.lib.base.BaseActivity;

@Route(path = "/jobs/haveskill")
public class HaveSkillActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_have_skill;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, PartJobListFragment.newInstance()).commit();
    }
}
