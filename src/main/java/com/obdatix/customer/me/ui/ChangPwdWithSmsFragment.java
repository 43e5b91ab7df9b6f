/*
 * Fragment for resetting the password with an SMS code. It shows the phone number the presenter
 * supplies, passes the phone text to the presenter to request a code, and submits the typed code
 * with the new password. The presenter drives the code button back through setSmsBtnEnable and
 * refreshSmsBtnText, for example for a countdown label. The presenter is built in onCreate,
 * started in onViewCreated after the views are bound, and told to stop in onDestroy.
 */
package com.obdatix.customer.me.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.util.AgreementUtils;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.changepwdsms.ChangePwdSmsPresenter;
import com.obdatix.customer.me.contract.changepwdsms.ChangePwdSmsView;
import com.obdatix.customer.me.presenter.ChangePwdSmsPresenterImpl;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

public class ChangPwdWithSmsFragment extends AbsFragment<ChangePwdSmsPresenter> implements ChangePwdSmsView {
    private QtsItemEditText phoneEdit;
    private QtsItemEditText passwordEdit;
    private AppCompatTextView smsButton;
    private AppCompatEditText smsCodeEdit;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated calls presenter.task(), so a presenter built with
        // this view exists before any view is wired or clicked.
        new ChangePwdSmsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_change_pwd_sms_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = view.findViewById(R.id.qietPhone);
        passwordEdit = view.findViewById(R.id.qtetPwd);
        smsButton = view.findViewById(R.id.tvSmsBtn);
        smsCodeEdit = view.findViewById(R.id.etSms);

        AppCompatTextView submitButton = view.findViewById(R.id.tvLoginButton);

        smsButton.setOnClickListener(new ChangePwdSmsSendClickListener(this));
        submitButton.setOnClickListener(new ChangePwdSmsSubmitClickListener(this));
        // Started only after all four views are bound, because the presenter may call showPhone or
        // the button setters right away.
        presenter.task();
    }

    final void onSmsClick(View view) {
        presenter.getSms(phoneEdit.getContentText());
    }

    final void onSubmitClick(View view) {
        // Hides the keyboard, then hands only the code and the new password to the presenter; the
        // phone number is not sent on submit.
        AgreementUtils.hideSoftInput(getActivity());
        presenter.submit(smsCodeEdit.getText().toString(), passwordEdit.getContentText());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter stop its own work once the fragment is gone.
        presenter.onDestroy();
    }

    @Override
    public void showPhone(String phone) {
        phoneEdit.setContentText(phone);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        smsButton.setEnabled(enable);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        smsButton.setText(text);
    }
}
