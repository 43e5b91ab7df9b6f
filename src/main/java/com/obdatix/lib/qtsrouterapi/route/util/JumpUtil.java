package com.obdatix.lib.qtsrouterapi.route.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import java.util.List;

/**
 * Opens what a server-sent jump names: a web page when its key is a link, else the screen whose
 * route path the key is, with the jump's params as extras.
 */
public final class JumpUtil {
    private static final String TAG = "JumpUtil";

    private JumpUtil() {
    }

    public static boolean jump(Context context, BaseJumpEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.jumpKey)) {
            return false;
        }
        String key = entity.jumpKey.trim();
        if (key.startsWith("http://") || key.startsWith("https://")) {
            WebRouter.routeToBaseWebActivity(context, key);
            return true;
        }
        if (!key.startsWith("/")) {
            Log.w(TAG, "no screen for jump key " + key);
            return false;
        }
        RouteBuilder builder = RouteBuilder.newInstance(key);
        if (!TextUtils.isEmpty(entity.param)) {
            List<JumpParamEntity> params;
            try {
                params = JSON.parseArray(entity.param, JumpParamEntity.class);
            } catch (RuntimeException e) {
                // A param that isn't a list of params opens the screen without extras.
                params = null;
            }
            if (params != null) {
                for (JumpParamEntity param : params) {
                    if (param != null && param.key != null) {
                        builder.withString(param.key, param.value);
                    }
                }
            }
        }
        return builder.navigation(context);
    }
}
