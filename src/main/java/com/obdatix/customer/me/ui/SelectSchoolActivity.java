/*
 * Searches schools by name as the user types and returns the tapped school's id and name. Each
 * text change, plus one empty search at start, calls getSchools with the keyword and, when the
 * extra is present, the "schoolType". A reply is used only if its keyword is still the latest one,
 * and the schools list and adapter are then rebuilt together, so a tapped position indexes the
 * school shown in that row.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.SchoolBean;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a school of the type in the "schoolType" extra, searched by name; answers "school_id"
 * (an int) and "school_name".
 */
@Route(path = "/common/registerSelectSchool")
public class SelectSchoolActivity extends BaseBackActivity {

    /**
     * Kept in the same order as the adapter rows, so the tapped position picks the matching
     * SchoolBean.
     */
    private final List<SchoolBean> schools = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** The keyword of the latest search: an earlier search's later reply is dropped. */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.resume_select_school_activity;
    }

    @Override
    protected void initView() {
        setTitle("选择学校");
        EditText keywordEdit = findViewById(R.id.et_school_keyword);
        ListView listView = findViewById(R.id.lv_schools);
        adapter = new ArrayAdapter<>(this, R.layout.resume_area_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SchoolBean school = schools.get(position);
            // The tapped school's id and name are returned, and the screen closes at once.
            setResult(RESULT_OK, new Intent().putExtra("school_id", school.id).putExtra("school_name", school.name));
            finish();
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request, so several can be in flight at once. The keyword
                // check below settles which reply is shown.
                search(s.toString());
            }
        });
        // An empty keyword lists schools before anything is typed.
        search("");
    }

    private void search(String keyword) {
        // Recorded before the request is sent, so each reply can be compared against the most
        // recent search.
        this.keyword = keyword;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The type filter is added only when the extra is present. Without it, "schoolType" is
        // left out of the request.
        String type = getIntent().getStringExtra("schoolType");
        if (type != null) {
            params.put("schoolType", type);
        }
        HttpClient.create(ResumeService.class)
                .getSchools(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SchoolBean>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<SchoolBean>> response) {
                        // The parameter shadows the field, hence the qualified name. If the user
                        // types "a" and then "ab", and the reply for "a" comes back last, it is
                        // discarded because the latest keyword is "ab".
                        if (!keyword.equals(SelectSchoolActivity.this.keyword)) {
                            return;
                        }
                        // Both lists are cleared together so they stay aligned, and a null reply
                        // leaves the list empty.
                        schools.clear();
                        adapter.clear();
                        if (response.getData() != null) {
                            schools.addAll(response.getData());
                        }
                        for (SchoolBean school : schools) {
                            adapter.add(school.name);
                        }
                    }
                });
    }
}
