/*
 * Screen that takes a name and an ID number, sends them to the presenter to start an
 * authorization, and acts on what the presenter calls back. The presenter can ask it to open a URL
 * through gotoAlipay. When the activity later gets a new intent, the intent's data URI goes to
 * updateZhiMaFromAlipay. authResult then either closes the screen or shows a failure toast.
 */
package com.obdatix.customer.me.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.zhimacredit.ZhiMaCreditPresenter;
import com.obdatix.customer.me.contract.zhimacredit.ZhiMaCreditView;
import com.obdatix.customer.me.presenter.ZhiMaCreditPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/me/zhima/credit/auth")
public class ZhiMaCreditLoginActivity extends AbsBackActivity<ZhiMaCreditPresenter> implements ZhiMaCreditView {
    private EditText userNameInput;
    private EditText userIdInput;
    private Button authButton;
    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_credit_login;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both the presenter and the intent are checked, but getData can still return null, and
        // that null is passed on unchanged.
        if (presenter != null && intent != null) {
            Uri uri = intent.getData();
            presenter.updateZhiMaFromAlipay(uri);
        }
    }

    @Override
    protected void initView() {
        // The new instance is not assigned here; onAuthClick and onNewIntent read the inherited
        // presenter field instead.
        new ZhiMaCreditPresenterImpl(this);
        setTitle("芝麻信用授权");
        userNameInput = findViewById(R.id.user_name);
        userIdInput = findViewById(R.id.user_id);
        authButton = findViewById(R.id.button);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAuthClick(v);
            }
        });

    }

    /**
     * 点击授权按钮，提交姓名和证件号发起授权
     */
    @SuppressWarnings("WeakerAccess")
    final void onAuthClick(View v) {
        // The raw field text is sent as typed, with no trimming or empty check at this point.
        presenter.performAuth(userNameInput.getText().toString(),userIdInput.getText().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void gotoAlipay(@NonNull String alipayUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(alipayUrl));
        // ACTION_VIEW throws ActivityNotFoundException when no installed app can handle the URL;
        // the toast is shown in place of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortStr("无法打开授权页面");
        }
    }

    @Override
    public void authResult(boolean success) {
        // Success closes the screen, while failure keeps it open so the user can try again.
        if (success) {
            finish();
        } else {
            ToastUtil.showShortStr("授权失败");
        }
    }
}
