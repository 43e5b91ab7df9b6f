/*
 * The authorise screen: it opens the given non-null Alipay URL and is told whether authorisation
 * succeeded.
 */
package com.obdatix.customer.me.contract.zhimacredit;

import androidx.annotation.NonNull;

import com.obdatix.lib.base.mvp.BaseView;

public interface ZhiMaCreditView extends BaseView<ZhiMaCreditPresenter> {
    void gotoAlipay(@NonNull String alipayUrl);

    void authResult(boolean success);
}
