/*
 * Builds the popup's views in code: a price label, two radio buttons whose ids are the pay-method
 * codes, and a pay button. setData has to come before the pay button is tapped, since pay() uses
 * the apply id, price, callback and page id it stores. A tap records a click trace and asks
 * Billing to pay. A paid answer calls onPayWaiting and posts the apply id and method to the server
 * on an io thread. The reply, handled on the main thread, ends in onPaySuccess or onPayFailure.
 */
package com.obdatix.common.commonwidget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import app.base.common.trace.event.TraceUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.service.ApplyService;
import lib.core.pay.PayCallback;
import stub.billing.Billing;

/**
 * Pays a sign-up's fee: the price, the pay method and a pay button. The billing service answers;
 * once paid, the server is told, and only when it holds the sign-up as paid is the payment a success.
 */
public class PayPopupWindow extends PopupWindow {
    /**
     * These values serve both as the radio button ids and as the pay type given to Billing and the
     * server, so state can be set straight from checkedId.
     */
    private static final int ALIPAY = 1;
    private static final int WECHAT = 2;

    private final TextView priceText;
    /**
     * Starts as ALIPAY to match the methods.check(ALIPAY) call in the constructor.
     */
    private int state = ALIPAY;
    private String price;
    private String applyId;
    private PayCallback callback;
    private long pageId;

    public PayPopupWindow(Context context, Window window) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        priceText = new TextView(context);
        content.addView(priceText);
        RadioGroup methods = new RadioGroup(context);
        RadioButton first = new RadioButton(context);
        first.setId(ALIPAY);
        first.setText("支付宝支付");
        RadioButton second = new RadioButton(context);
        second.setId(WECHAT);
        second.setText("微信支付");
        methods.addView(first);
        methods.addView(second);
        methods.check(ALIPAY);
        methods.setOnCheckedChangeListener((group, checkedId) -> state = checkedId);
        content.addView(methods);
        Button pay = new Button(context);
        pay.setText("立即支付");
        pay.setOnClickListener(v -> pay());
        content.addView(pay);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the transparent background drawable
        // below, let a tap outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(String price, String applyId, PayCallback callback, long pageId) {
        this.price = price;
        this.applyId = applyId;
        this.callback = callback;
        this.pageId = pageId;
        priceText.setText("报名费：" + price + "元");
    }

    /** The chosen pay method: getALIPAY() or the other one. */
    public int getState() {
        return state;
    }

    public int getALIPAY() {
        return ALIPAY;
    }

    private void pay() {
        // The trace carries the page id from setData and the pay method chosen at the moment of
        // the tap.
        TraceUtil.traceClickEvent(new TraceData(pageId, 1100L, state));
        Billing.pay(applyId, state, price, new Billing.Answer() {
            @Override
            public void onPaid() {
                confirmPaid();
            }

            @Override
            public void onUnpaid(String resultStatus, String errorCode) {
                // A billing failure passes Billing's status and code straight to the caller; the
                // server is not contacted.
                callback.onPayFailure(resultStatus, errorCode);
            }
        });
    }

    private void confirmPaid() {
        // The caller is told to wait before the server confirms, because success depends only on
        // the server's answer.
        callback.onPayWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", applyId);
        params.put("payType", String.valueOf(state));
        DiscipleHttp.create(ApplyService.class).paid(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse<ApplyResponseEntity> response) -> {
                    // Boolean.TRUE.equals treats a missing success flag as a failure.
                    if (Boolean.TRUE.equals(response.getSuccess())) {
                        callback.onPaySuccess();
                    } else {
                        // A server refusal reports its code and message, while a network error
                        // reports an empty status and "NETWORK".
                        callback.onPayFailure(String.valueOf(response.getCode()), response.getMsg());
                    }
                }, error -> callback.onPayFailure("", "NETWORK"));
    }
}
