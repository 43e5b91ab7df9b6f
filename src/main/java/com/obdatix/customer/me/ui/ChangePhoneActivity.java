/*
 * Screen for changing the bound phone number. The old number comes from the presenter via
 * showOldPhone, and the user enters a new number and an SMS code; the presenter requests the code
 * and submits the change. The code button is enabled only while the new number is exactly 11
 * characters long and the presenter reports no countdown running. The presenter also updates the
 * button through setSmsBtnEnable and refreshSmsBtnText. It is built in initView before any
 * listener can fire and told to stop in onDestroy.
 */
package com.obdatix.customer.me.ui;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.changephone.ChangePhonePresenter;
import com.obdatix.customer.me.contract.changephone.ChangePhoneView;
import com.obdatix.customer.me.presenter.ChangePhonePresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

@Route(path = "/me/change_phone", name = "更改手机号")
public class ChangePhoneActivity extends AbsBackActivity<ChangePhonePresenter> implements ChangePhoneView {
    private QtsItemEditText oldPhoneEdit;
    private QtsItemEditText newPhoneEdit;
    private AppCompatEditText smsCodeEdit;
    private AppCompatTextView smsButton;

    @Override
    protected int getLayoutId() {
        return R.layout.me_change_phone_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.me_change_phone_title);

        // Built before the text watcher and click listeners are attached, since both call into
        // presenter.
        new ChangePhonePresenterImpl(this);

        oldPhoneEdit = findViewById(R.id.qietOldPhone);
        newPhoneEdit = findViewById(R.id.qietNewPhone);
        smsCodeEdit = findViewById(R.id.etSms);
        smsButton = findViewById(R.id.tvSmsBtn);
        Button submitButton = findViewById(R.id.btnSubmit);

        smsButton.setOnClickListener(new ChangePhoneSmsClickListener(this));
        newPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Only the length is checked, not whether the text is digits. An 11-character
                // entry enables the button unless a countdown is running, so typing the 11th
                // character mid-countdown keeps it disabled; any other length, such as 10 or 12,
                // disables it.
                if (content.length() == 11){
                    smsButton.setEnabled(!presenter.isCountingDown());
                }else {
                    smsButton.setEnabled(false);
                }
            }
        });

        submitButton.setOnClickListener(new ChangePhoneSubmitClickListener(this));
        // Started last, after every view and listener is in place.
        presenter.task();
    }

    final void onSmsClick(View view) {
        // Focus moves to the code field before the request, so the user can type the code next.
        smsCodeEdit.requestFocus();

        presenter.getSmsCode(newPhoneEdit.getContentText());
    }

    final void onSubmitClick(View view) {
        presenter.submit(newPhoneEdit.getContentText(), smsCodeEdit.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showOldPhone(String phone) {
        oldPhoneEdit.setContentText(phone);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        smsButton.setEnabled(enable);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        smsButton.setText(text);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every call to finish, whichever path closes the screen.
        AgreementUtils.hideSoftInput(this);
        super.finish();
    }
}
