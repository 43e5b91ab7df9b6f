/*
 * Edits the user's email: initView copies the passed "userbean" into the inherited base fields,
 * the text box shows and saves through the workYears field, and save checks the text with
 * StringUtil.checkEmail before sending every base field through presenter.updateBaseInfo. initData
 * puts workYears into the "email" result extra and finishes the screen.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserBean;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public class EditUserEmailActivity extends UserResumeBaseActivity {

    private EditText emailEdit;

    /**
     * Returns whatever workYears holds, which after a save is the text last written from the box.
     */
    @Override
    public void initData() {

        Intent intent = new Intent();

        intent.putExtra("email", workYears);

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.me_edit_email_activity;
    }

    @Override
    protected void initView() {
        setTitle("邮箱");

        setSwipeBackEnable(false);

        emailEdit = (EditText) findViewById(R.id.et_resume_email);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Without extras the box stays empty; with extras but no bean it shows whatever workYears
        // already holds.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            userBean = (UserBean) bundle.getSerializable("userbean");
            if (userBean != null) {
                // The email is copied into workYears, so the save path reads it from there; the
                // other base fields are loaded too, as the save sends them all.
                loadBaseInfo();
            }
            emailEdit.setText(workYears);
            emailEdit.setSelection(emailEdit.getText().length());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.me_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {

            // The text is stored before it is checked, so a rejected address such as "abc" still
            // replaces workYears, shows a toast and sends no request.
            workYears = emailEdit.getText().toString();
            if (StringUtil.checkEmail(workYears)) {
                AgreementUtils.hideSoftInput(this);
                presenter.updateBaseInfo(imageUrl, name, sex, education, workYears, jobStatus, profession, birthday, openResume, qqContact, wechatContact);
            } else {
                ToastUtil.showShortStr("请填写正确的邮箱地址");
            }
        }

        // Every item returns true without calling super.
        return true;
    }

}
