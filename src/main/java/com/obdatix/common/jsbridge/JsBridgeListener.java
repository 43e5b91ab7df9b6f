package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.common.jsbridge.bean.JumpBean;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;
import com.obdatix.common.jsbridge.bean.RefreshBean;
import com.obdatix.common.jsbridge.bean.ShareBean;

/**
 * What a web screen does for the page's bridge calls; each call answers through its callback.
 */
public interface JsBridgeListener {

    void displayHead(DisplayHeadBean bean, CallBackFunction callback);

    void setNativeTitle(NativeTitleBean bean, CallBackFunction callback);

    void initShareInfo(ShareBean bean, CallBackFunction callback);

    void openSharePannel(CallBackFunction callback);

    void initRightJump(JumpBean bean, CallBackFunction callback);

    void disPlayShareBtn(DisplayHeadBean bean, CallBackFunction callback);

    /** Sends the user's info, asking the user to log in first when logged out. */
    void showLogin(CallBackFunction callback);

    void refresh(RefreshBean bean);
}
