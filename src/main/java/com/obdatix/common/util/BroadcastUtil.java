package com.obdatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtil {

    /** Sends the action, with the extras if any, to this app's registered receivers only. */
    public static void sendBroad(Context context, String action, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
