package com.obdatix.customer.jobs.job.ui;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Job search: the served jobs of the current city matching the keyword typed, of the jobs page's
 * tab given by the extra HOME_PAGE_SEARCH_TAB_KEY (0 part-time, 1 online, 2 intern). A tapped job
 * opens at /jobs/workdetail.
 */
@Route(path = "/jobs/search")
public class JobSearchActivity extends BaseBackActivity {
    private JobListFragment results;
    private EditText input;

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_search_activity;
    }

    @Override
    protected void initView() {
        setTitle("搜索");
        input = findViewById(R.id.jobs_search_input);
        int tab = getIntent().getIntExtra("HOME_PAGE_SEARCH_TAB_KEY", 0);
        results = (JobListFragment) getSupportFragmentManager().findFragmentById(R.id.jobs_search_container);
        if (results == null) {
            results = new JobListFragment();
            results.setArguments(JobListFragment.args(tab + 1, ""));
            getSupportFragmentManager().beginTransaction().add(R.id.jobs_search_container, results).commitAllowingStateLoss();
        }
        findViewById(R.id.jobs_search_go).setOnClickListener(v -> search());
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        results.search(input.getText().toString().trim());
    }
}
