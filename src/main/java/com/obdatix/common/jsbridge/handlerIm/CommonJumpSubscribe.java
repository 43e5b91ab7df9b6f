package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

/**
 * The page's "commonJump" call: {"jumpKey": page, "param": args} opens that in-app page;
 * a jump that can't be made is answered with code -1.
 */
public class CommonJumpSubscribe extends BaseSubscribe<BaseJumpEntity> {

    private final Context context;

    public CommonJumpSubscribe(Context context) {
        super("commonJump", BaseJumpEntity.class);
        this.context = context;
    }

    @Override
    protected void onCall(BaseJumpEntity bean, CallBackFunction callback) {
        if (JumpUtil.jump(context, bean)) {
            reply(callback, 0, null, null);
        } else {
            reply(callback, -1, "无法跳转", null);
        }
    }
}
