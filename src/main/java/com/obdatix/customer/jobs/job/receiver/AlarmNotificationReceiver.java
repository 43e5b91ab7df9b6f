/*
 * Turns a reminder broadcast into a notification for a booked flash job. The intent must carry the
 * job detail as "WORK_DETAIL", and its "WORK_ID" is used as the notification id. Tapping the
 * notification opens the job-detail page, resolved through the router, for that job.
 */
package com.obdatix.customer.jobs.job.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * The booked reminder of a flash job: three minutes before sign-up opens it posts a notification
 * that opens the job's detail.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * From Android O on, notifications are posted to this channel.
     */
    static final String CHANNEL_ID = "job_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkDetailEntity detail = (WorkDetailEntity) intent.getSerializableExtra("WORK_DETAIL");
        long workId = intent.getLongExtra("WORK_ID", 0);
        // A broadcast without the detail posts nothing. A missing WORK_ID falls back to 0.
        if (detail == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need a channel before posting. Creating a channel that already
            // exists does not make a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "兼职提醒",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("你预约的兼职3分钟后开抢")
                .setContentText(detail.getTitle())
                .setAutoCancel(true);
        Class<?> detailPage = RouteBuilder.destination("/jobs/workdetail");
        // If the route cannot be resolved, the notification is still posted but does nothing when
        // tapped.
        if (detailPage != null) {
            Intent open = new Intent(context, detailPage);
            open.putExtra("partJobId", detail.getPartJobId());
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than an activity.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The work id also serves as the request code, so each job keeps its own pending
            // intent. UPDATE_CURRENT refreshes the extras of an existing one.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) workId, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Posting again with the same work id replaces that job's earlier reminder instead of
        // adding another.
        manager.notify((int) workId, builder.build());
    }
}
