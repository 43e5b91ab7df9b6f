package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.exception.BusinessException;

/**
 * BaseObserver that tells the user about a failure with a toast: a refused reply shows the
 * server's message; network and server failures show a fixed hint.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onBusinessError(BusinessException e) {
        super.onBusinessError(e);
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtil.showShortStr(e.getMessage());
        }
    }

    @Override
    public void onBadNetError(Throwable t) {
        super.onBadNetError(t);
        ToastUtil.showShortStr("网络异常，请检查网络后重试");
    }

    @Override
    public void onServerError(Throwable t) {
        super.onServerError(t);
        ToastUtil.showShortStr("服务器开小差了，请稍后重试");
    }
}
