package com.obdatix.common.util.push;

import android.content.Context;

import com.obdatix.common.util.entity.StatisticsUtil;

/**
 * Reports that the user opened a push message (its type, data id and order number).
 */
public class PushMessageSender {

    private static final PushMessageSender INSTANCE = new PushMessageSender();

    public static PushMessageSender getInstance() {
        return INSTANCE;
    }

    public void sendNotificationMsg(Context context, int type, String dataId, String pushOrderNumber) {
        StatisticsUtil.track(new StatisticsUtil.EventBean("PUSH_OPENED")
                .put("type", type).put("dataId", dataId).put("pushOrderNumber", pushOrderNumber));
    }
}
