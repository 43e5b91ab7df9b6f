/*
 * Shows the user's money and coins, fetched once from the sign-in service when the view is set up.
 * The request goes through a transformer that decides which responses count as errors, is bound to
 * the activity's lifecycle, and on success fills the two text views. Nothing on this screen
 * reloads them afterwards.
 */
package com.galrarel.customer.signin.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.signin.R;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;

import n.r;
import signin.service.SignInService;

/**
 * The user's wallet: money (where withdrawals land) and coins, as the server holds them.
 */
@Route(path = "/me/account_balance")
public class AccountBalanceActivity extends BaseBackActivity {

    private TextView moneyText;
    private TextView coinText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    public void initView() {
        setTitle("我的余额");
        moneyText = findViewById(R.id.tv_balance_money);
        coinText = findViewById(R.id.tv_balance_coin);
        // Sent with an empty parameter map. Since the figures are loaded only here, they stay as
        // first shown until the screen is created again.
        ServiceFactory.create(SignInService.class).getOtherUserInfo(new HashMap<>())
                .compose(new DiscipleTransformer<r<BaseResponse<OnlyMoneyUserInfo>>, BaseResponse<OnlyMoneyUserInfo>>(this) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Any response whose success flag is not exactly TRUE, including a null
                        // flag, is treated as an error, whatever the code and message say.
                        return !Boolean.TRUE.equals(success);
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<OnlyMoneyUserInfo>>(this) {
                    @Override
                    public void onNext(BaseResponse<OnlyMoneyUserInfo> response) {
                        OnlyMoneyUserInfo info = response.getData();
                        // With no data, both views keep their previous text.
                        if (info != null) {
                            moneyText.setText(info.money + "元");
                            coinText.setText("金币：" + info.coin);
                        }
                    }
                });
    }
}
