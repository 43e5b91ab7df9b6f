/*
 * One form creates or edits a single practice entry. A "bean" extra switches the form to edit
 * mode: its fields fill the inputs, and its practiceId is sent to modifyPractice. Without a bean,
 * the form calls addPractice with the "practiceType" extra. Both requests take the same trimmed
 * fields and share one reply handler. The caller gets only RESULT_OK, with no data attached.
 */
package com.obdatix.customer.me.ui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.PracticeBean;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Adds a practice of the "practiceType" extra (CAMPUS or SOCIAL), or edits the "bean" extra;
 * saving stores it and answers RESULT_OK.
 */
public class PracticeEditActivity extends BaseBackActivity {

    /**
     * Null means a new entry is being added, and non-null means this entry is being edited. Its
     * presence decides which request save sends.
     */
    private PracticeBean bean;
    /**
     * Sent as given for both add and modify, so when editing, the type comes from the extra and
     * not from the bean.
     */
    private String practiceType;
    private EditText titleEdit, startEdit, endEdit, descEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.resume_practice_edit_activity;
    }

    @Override
    protected void initView() {
        bean = (PracticeBean) getIntent().getSerializableExtra("bean");
        practiceType = getIntent().getStringExtra("practiceType");
        // Any value other than "CAMPUS", including a missing extra, gets the second title.
        setTitle("CAMPUS".equals(practiceType) ? "校园经历" : "实习经历");
        titleEdit = findViewById(R.id.et_practice_title);
        startEdit = findViewById(R.id.et_practice_start);
        endEdit = findViewById(R.id.et_practice_end);
        descEdit = findViewById(R.id.et_practice_desc);
        if (bean != null) {
            titleEdit.setText(bean.title);
            startEdit.setText(bean.startTime);
            endEdit.setText(bean.endTime);
            descEdit.setText(bean.description);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save) {
            return super.onOptionsItemSelected(item);
        }
        String title = titleEdit.getText().toString().trim();
        // Only the title is required. The dates and description may go out as empty strings.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortStr("请填写经历名称");
            return true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("practiceType", practiceType);
        params.put("title", title);
        params.put("startTime", startEdit.getText().toString().trim());
        params.put("endTime", endEdit.getText().toString().trim());
        params.put("description", descEdit.getText().toString().trim());
        ResumeService service = HttpClient.create(ResumeService.class);
        Observable<Response<BaseResponse<PracticeBean>>> save;
        // The id is added only in edit mode. That is the only field modify sends that add does
        // not.
        if (bean != null) {
            params.put("practiceId", bean.practiceId);
            save = service.modifyPractice(params);
        } else {
            save = service.addPractice(params);
        }
        save.compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PracticeBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<PracticeBean> response) {
                        // No data is attached, so the caller has to fetch the practice again to
                        // show what was saved.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        return true;
    }
}
