package com.galrarel.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.R;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.component.dialog.LoadingDialog;

/**
 * Base screen whose subclass sets its own content in {@link #setupUI}, under a title bar with a
 * back arrow, a title, a share button and a right-hand button.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private View titleBar;
    private View backView;
    private TextView titleText;
    private View shareButton;
    private View rightView;
    private LoadingDialog loadingDialog;

    protected abstract void setupUI(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.base_title_layout, null);
        titleBar = root.findViewById(R.id.title_bar);
        backView = root.findViewById(R.id.title_back);
        titleText = root.findViewById(R.id.title_text);
        shareButton = root.findViewById(R.id.title_share);
        rightView = root.findViewById(R.id.title_right);
        backView.setOnClickListener(this::base_back_bottom);
        shareButton.setOnClickListener(this::toShare);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void showTitleWithBack() {
        titleBar.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
    }

    public void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
    }

    public void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightTextColor(int colorRes) {
        ((TextView) rightView).setTextColor(getResources().getColor(colorRes));
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        ((TextView) rightView).setText(text);
        rightView.setOnClickListener(listener);
    }

    /**
     * The title bar's back button; a screen with its own back steps overrides it.
     */
    public void base_back_bottom(View v) {
        onBackPressed();
    }

    /**
     * The share button's click handler; a screen with something to share overrides it.
     */
    public void toShare(View v) {
    }

    public void showToast(String message) {
        ToastUtil.showShortStr(message);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    /**
     * Whether a reply can be used: true on success and for code 4016; otherwise tells the user
     * why (no reply, expired login, incomplete profile, the server's message) and returns false.
     * Codes 4046, 4015 and 4064 are refused without a message.
     */
    @SuppressWarnings("rawtypes")
    public boolean BaseTaskResult(BaseResponse response) {
        if (response == null) {
            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
            return false;
        }
        if (response.getSuccess()) {
            return true;
        }
        int code = response.getErrCode() == null ? -1 : response.getErrCode();
        if (code == 4004) {
            ToastUtil.showShortStr("用户过期,请重新登录");
        } else if (code == 4007) {
            ToastUtil.showShortStr("请完善个人信息后再操作");
        } else if (code == 4016) {
            return true;
        } else if (code != 4046 && code != 4015 && code != 4064) {
            ToastUtil.showShortStr(response.getErrMsg());
        }
        return false;
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
