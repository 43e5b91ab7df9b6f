/*
 * Hosts the full review list for one company inside a generic container layout. The companyId
 * extra is passed as an argument to one EvalListFragment, tagged with the class name. The tag lets
 * initView avoid adding a second fragment when one already exists, and lets onActivityResult
 * forward successful results to it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseActivity;

@Route(path = "/jobs/eval_list")
public class EvalListActivity extends BaseActivity {
    private static final String TAG = EvalListActivity.class.getName();
    public static final String EXTRA_COMPANY_ID = "companyId";

    private String companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_back_btn).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(R.id.title_name_txt)).setText("全部评价");
        EvalListFragment fragment = new EvalListFragment();
        // A missing intent or extra leaves companyId null, and that null is still put into the
        // bundle.
        if (getIntent() != null) {
            companyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        }
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        fragment.setArguments(bundle);
        // When the fragment is already present, for example after recreation, it keeps its own
        // arguments and the new instance is never attached.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_container, fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    final void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed on to the tagged fragment, and all others are ignored
        // here.
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if(fragment != null){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
