package com.obdatix.common.util;

import android.content.Context;

/**
 * Opens the customer-service chat. The chat vendor's SDK is not part of this build, so the user is
 * told that the chat is not available here.
 */
public class MeiqiaHelper {

    private static final MeiqiaHelper INSTANCE = new MeiqiaHelper();

    public static MeiqiaHelper getInstance() {
        return INSTANCE;
    }

    public void toMeiqia(Context context) {
        ToastUtil.showCustomizeToast(context, "在线客服暂不可用");
    }
}
