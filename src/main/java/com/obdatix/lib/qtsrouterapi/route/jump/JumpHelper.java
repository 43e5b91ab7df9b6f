package com.obdatix.lib.qtsrouterapi.route.jump;

import android.content.Context;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

/**
 * Opens the page a jump entity points at; the work is JumpUtil's.
 */
public final class JumpHelper {

    private JumpHelper() {
    }

    public static boolean jump(Context context, BaseJumpEntity entity) {
        return JumpUtil.jump(context, entity);
    }
}
