/*
 * Lets the user enter a receiver name, a delivery address and a phone number, prefilled from route
 * parameters, and submits them through the presenter. Tapping the confirm view runs checkInput and
 * then shows a confirmation dialog warning that the address cannot be changed later. Only the
 * dialog's positive button calls applyAddress, passing the trimmed field texts. When the presenter
 * reports success through applyAddressResult, an ApplyAddressEvent is posted on the shared event
 * bus and the screen closes.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.customer.jobs.job.contract.address.AddressPresenter;
import com.obdatix.customer.jobs.job.contract.address.AddressView;
import com.obdatix.customer.jobs.job.helper.AddressInfoHelper;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qeventbus.EventBusHolder;

public class AddressInfoActivity extends AbsBackActivity<AddressPresenter> implements View.OnClickListener, AddressView {

    private EditText infoEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private TextView sureView;
    /**
     * Sent along with the address. When it is missing, only a toast is shown and the form still
     * works.
     */
    private String configId;
    /**
     * These three start as route values and are then overwritten by checkInput with the trimmed
     * text of each field.
     */
    private String address;
    private String receiver;
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void initView() {
        setTitle("填写收货信息");
        infoEdit = findViewById(R.id.etInfo);
        addressEdit = findViewById(R.id.etAddress);
        phoneEdit = findViewById(R.id.etPhone);
        sureView = findViewById(R.id.tvSure);
        sureView.setOnClickListener(this);

        new AddressInfoHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // configId defaults to null, while the other three default to an empty string.
            configId = RouteParamParser.parse(bundle, "configId", null);
            address = RouteParamParser.parse(bundle, "address", "");
            receiver = RouteParamParser.parse(bundle, "receiver", "");
            mobile = RouteParamParser.parse(bundle, "mobile", "");
        }

        // A missing or empty configId only triggers an error toast; the screen stays open and
        // submit still sends that value.
        if (TextUtils.isEmpty(configId)) {
            ToastUtil.showShortStr("参数出错");
        }

        // Each value goes through StringUtil.getNonNUllString because, without a bundle, these
        // fields are still null.
        phoneEdit.setText(StringUtil.getNonNUllString(mobile));
        infoEdit.setText(StringUtil.getNonNUllString(receiver));
        addressEdit.setText(StringUtil.getNonNUllString(address));
    }

    @Override
    public void onClick(View view) {
        // Reports every click to the tracker before it is handled.
        ClickTrackAgent.onClick(view);
        if (view == sureView) {
            if (checkInput()) {
                new QtsDialog.Builder(this)
                        .withTitle("确认收货地址")
                        .withContent("收货地址一旦确认将无法修改，团团会根据您填写的收货地址发货，请务必填写正确的收货地址")
                        .withPositive("确认")
                        .withNegative("取消")
                        .withOnPositiveClickListener(new QtsDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(View dialogView, AlertDialog dialog) {
                                // Sends configId together with the trimmed texts of the three
                                // fields.
                                presenter.applyAddress(configId, infoEdit.getText().toString().trim(),
                                        addressEdit.getText().toString().trim(),
                                        phoneEdit.getText().toString().trim());
                                dialog.dismiss();
                            }
                        })
                        .withOnNegativeClickListener(new QtsDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(View dialogView, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        }
    }
    /**
     * Checks the receiver, then the address, then the phone, and stops at the first empty one with
     * a toast naming it. It returns true only when all three are non-empty after trimming.
     * Example: a name of only spaces trims to empty, so the receiver toast appears and the address
     * and phone are never read.
     */
    private boolean checkInput() {
        boolean isPass = false;
        receiver = infoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.showShortStr("请填写收货人姓名");
        } else {
            address = addressEdit.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShortStr("请输入收货地址");
            } else {
                mobile = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShortStr("请输入收货人联系电话");
                } else {
                    isPass = true;
                }
            }
        }
        return isPass;
    }

    @Override
    public void applyAddressResult() {
        // Listeners receive the event carrying true before the screen is finished.
        EventBusHolder.getEventBus().post(new ApplyAddressEvent(true));
        finish();
    }
}
