/*
 * Drives the SMS verification-code screen. It builds a presenter from the launching intent's
 * extras and shows the phone number and send-button state that the presenter pushes back through
 * the view callbacks. Each code entry and send request is forwarded to the presenter. task()
 * starts the presenter's work once views and listeners exist, and onDestroy passes teardown to the
 * presenter after the base class.
 */
package com.obdatix.customer.me.ui;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.LoginCodeContract.LoginCodePresenterApi;
import com.obdatix.customer.me.contract.LoginCodeContract.LoginCodeView;
import com.obdatix.customer.me.presenter.LoginCodePresenter;
import com.obdatix.customer.me.component.VerificationCodeInput;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/me/login_code", name = "验证码页面")
public class LoginCodeActivity extends AbsBackActivity<LoginCodePresenterApi> implements LoginCodeView {

    private TextView phoneText;
    private TextView sendCodeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.me_login_code_activity;
    }

    @Override
    protected void initView() {
        setTitle("");
        showDividerLine(false);
        // Created before any listener is wired or task() runs, because every line below reaches it
        // through presenter.
        new LoginCodePresenter(this, getIntent().getExtras());

        phoneText = findViewById(R.id.tvLoginCodeSend);
        sendCodeButton = findViewById(R.id.tvLoginGetCodeButton);
        VerificationCodeInput inputCode = findViewById(R.id.verificationCodeInput);

        sendCodeButton.setOnClickListener(new GetCodeClickListener(this));
        // Fires once the input reports a full code, and the code string goes to the presenter
        // unchanged.
        inputCode.setOnCompleteListener( code -> presenter.SmsCodeComplete(code));
        presenter.task();
    }

    final void onSendCodeClick(View view){
        presenter.getSmsCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void refreshPhoneStatusVisible(boolean isVisible) {
        //不显示手机片段
    }

    @Override
    public void refreshSmsBtnText(String title) {
        sendCodeButton.setText(title);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        sendCodeButton.setEnabled(enable);
        // The colour follows the enabled flag, so a disabled button reads as greyed out rather
        // than only ignoring taps.
        sendCodeButton.setTextColor(ContextCompat.getColor(this,enable ? R.color.colorAccent : R.color.qts_ui_text_invalid_color));
    }

}
