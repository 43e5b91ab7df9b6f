/*
 * Shows the current introduction from the intent in one text field, saves the trimmed text with
 * updateIntroduction, and hands the same text back to the caller. The caller receives the result
 * only from the reply callback, after the request has answered.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the resume's introduction, given and answered under DESC_KEY; saving stores it first.
 */
public class EditDesActivity extends BaseBackActivity {

    /**
     * Used as the key for both the incoming extra and the returned extra, so the caller reads the
     * result under the key it sent.
     */
    public static final String DESC_KEY = "introduction";

    private EditText desEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.resume_edit_des_activity;
    }

    @Override
    protected void initView() {
        setTitle("个人介绍");
        desEdit = findViewById(R.id.et_des);
        String introduction = getIntent().getStringExtra(DESC_KEY);
        if (introduction != null) {
            desEdit.setText(introduction);
            // Puts the cursor after the last character so typing continues the existing text.
            desEdit.setSelection(introduction.length());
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
        // Trimmed before sending. An all-blank field sends "", and there is no check that stops
        // that.
        String introduction = desEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("introduction", introduction);
        HttpClient.create(ResumeService.class)
                .updateIntroduction(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The reply carries no data, so the result is the text that was sent, and
                        // it is set only once a reply arrives.
                        setResult(RESULT_OK, new Intent().putExtra(DESC_KEY, introduction));
                        finish();
                    }
                });
        return true;
    }
}
