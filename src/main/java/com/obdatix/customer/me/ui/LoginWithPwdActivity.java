/*
 * Runs the phone-and-password login screen. Two text watchers keep the login button enabled only
 * while both fields hold text, and show the clear icon only while the phone field is non-empty.
 * onClick handles the clear, show-password and login taps, recording a statistics event before
 * passing the raw field text to the presenter. The options menu adds an accent-coloured entry that
 * opens the forgot-password screen.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.LoginPwdContract.LoginPwdPresenterApi;
import com.obdatix.customer.me.contract.LoginPwdContract.LoginPwdView;
import com.obdatix.customer.me.presenter.LoginPwdPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

@Route(path = "/me/login_with_pwd", name = "密码登录")
public class LoginWithPwdActivity extends AbsBackActivity<LoginPwdPresenterApi> implements View.OnClickListener, LoginPwdView {
    private EditText password;
    private EditText phone;
    private ImageView phoneClear;
    private ImageView pwdEye;
    private Button login;
    private LinearLayout rootView;
    private TrackPositionIdEntity trackPositionIdEntity;
    private int inputState;
    private boolean isLoginEnable;
    private int statusBarHeight;
    private  int headerHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.me_login_with_password;
    }

    @Override
    protected void initView() {
        // Built before the views are looked up, and later login taps go through presenter.
        new LoginPwdPresenter(this);
        setTitle(R.string.me_login_with_pwd_title);
        showDividerLine(false);
        statusBarHeight = DensityUtils.getStatusBarHeight(this);
        // 160 dp converted to pixels for this device's density.
        headerHeight = DensityUtils.dp2px(this,160);
        rootView = findViewById(R.id.rootView);
        phone = findViewById(R.id.etLoginPhone);
        password = findViewById(R.id.etLoginPsw);
        phoneClear = findViewById(R.id.ivLoginPhoneDel);
        pwdEye = findViewById(R.id.ivLoginPwdEye);
        login = findViewById(R.id.btnLogin);

        phoneClear.setOnClickListener(this);
        pwdEye.setOnClickListener(this);
        login.setOnClickListener(this);

        String protocol = getResources().getString(R.string.me_login_tip);
        String protocolConnection = getResources().getString(R.string.sign_protocol);
        // The tip and protocol strings are joined into one string before AgreementUtils formats it
        // into this TextView.
        AgreementUtils.setAgreementText(this, (TextView) findViewById(R.id.tvSignProtocol), protocol + protocolConnection, 10);

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // An empty field hides the clear icon with GONE, so the icon takes no space.
                if (content.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                }
                // Both watchers apply the same rule, so whichever field changes last decides the
                // button state. For example, phone "138" with an empty password leaves the button
                // disabled until a password character is typed.
                if (!TextUtils.isEmpty(password.getText()) && !TextUtils.isEmpty(content)) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Mirror of the phone watcher's rule, so an edit to either field re-evaluates the
                // button.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(phone.getText())) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        });

    }


    /**
     * These two helpers are the only places in this class where the button's enabled flag changes.
     * The disabled state uses white text and the enabled state a dark colour.
     */
    private void disableLoginButton() {
        login.setEnabled(false);
        login.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void enableLoginButton() {
        login.setEnabled(true);
        login.setTextColor(ContextCompat.getColor(this, R.color.ysf_black_222222));
    }


    @Override
    public void onClick(View v) {
        // Every tap is reported to the click tracker before it is dispatched by view id.
        ClickTrackAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.ivLoginPhoneDel) {
            // Clearing the text also triggers the phone watcher, which hides this icon and
            // disables login.
            phone.setText("");
        } else if (id == R.id.ivLoginPwdEye) {
            // HideReturnsTransformationMethod means the password is currently visible, so this
            // branch masks it and shows the closed-eye icon. Any other method, including the
            // default mask, switches the field to visible.
            if (password.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                pwdEye.setImageResource(R.drawable.me_login_eye_icon);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwdEye.setImageResource(R.drawable.me_login_see_eye_icon);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation change.
            password.setSelection(password.getText().length());
        } else if (id == R.id.btnLogin) {
            // Built once on the first login tap and reused for later taps.
            if (trackPositionIdEntity == null) {
                trackPositionIdEntity = new TrackPositionIdEntity(1701L, 1002L);
            }
            EventStatisticsUtil.statisticEventActionC(trackPositionIdEntity, 1L);
            // The raw text is passed without trimming. The watchers only ensured that both fields
            // were non-empty when the button was enabled.
            presenter.login(phone.getText().toString(), password.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_find_login, menu);
        MenuItem item = menu.findItem(R.id.gotoFindPwd);
        SpannableString spanString = new SpannableString(item.getTitle());
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_colorAccent));
        // The span runs from index 0 to the title's length, so the whole menu label takes the
        // accent colour.
        spanString.setSpan(span, 0, spanString.length(), 0);
        item.setTitle(spanString);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gotoFindPwd) {
            startActivity(new Intent(this, ForgotPwdActivity.class));
            // Dropping focus from both fields after launching the forgot-password screen leaves
            // neither field holding the cursor when this screen shows again.
            password.clearFocus();
            phone.clearFocus();
        }
        return true;
    }

}
