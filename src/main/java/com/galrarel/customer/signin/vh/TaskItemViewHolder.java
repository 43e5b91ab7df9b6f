/*
 * Binds one task row: newInstance inflates the layout, and the constructor looks up the views and
 * attaches a click handler. bindViewToData stores the entity, a 1-based position and the tracking
 * entity, then fills the name, the reward text, the remaining time and the icon, all URL-decoded
 * from the entity. The click handler and onPageResume read those stored fields, so bind must run
 * first; until then taskEntity is null and a click does nothing. A click opens the decoded
 * CLICKLINK2 through AdDetailHelper and then reports statisticTaskEventActionC, and onPageResume
 * reports statisticTaskEventActionP with the same position and tracking entity.
 */
package com.galrarel.customer.signin.vh;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.ad.sdk.page.open.AdDetailHelper;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import lib.kit.image.ImageLoaderProvider;

import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskItemViewHolder extends RecyclerView.ViewHolder{
    public ImageView iconView;
    public TextView nameView;
    public TextView settleView;
    public TextView limitView;
    public SimpleDateFormat format;
    public int position;
    public WoWanTaskEntity taskEntity;
    public TrackPositionIdEntity trackPosition;
    public TaskItemViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        settleView = itemView.findViewById(R.id.tv_settle);
        limitView = itemView.findViewById(R.id.tv_limit);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskEntity != null) {
                    try {
                        // The link is URL-decoded before it is passed on, and the C event is
                        // reported only if opening returns without throwing.
                        AdDetailHelper.openAdDetail(v.getContext(), "APP_ID_PLACEHOLDER", URLDecoder.decode(taskEntity.getCLICKLINK2(), "UTF-8"));
                        StatisticsUtil.statisticTaskEventActionC(trackPosition, position, 0L);
                    } catch (UnsupportedEncodingException e) {
                        // ignored
                    }
                }
            }
        });
    }

    public void onPageResume() {
        StatisticsUtil.statisticTaskEventActionP(trackPosition, position, 0L);
    }

    public static TaskItemViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_ww_item_task_layout, parent, false);
        TaskItemViewHolder holder = new TaskItemViewHolder(itemView);
        return holder;
    }

    public void bindViewToData(WoWanTaskEntity entity, int position, TrackPositionIdEntity trackPosition) {
        taskEntity = entity;
        // The stored position is 1-based, so adapter position 0 is reported as 1 by both
        // statistics calls.
        this.position = position + 1;
        this.trackPosition = trackPosition;

        try {
            nameView.setText(URLDecoder.decode(entity.getADNAME(), "UTF-8"));
            //自动加上元
            String settleText = URLDecoder.decode(entity.getEGGSMSG(), "UTF-8");
            // Appends the unit only when it is missing, so "5" becomes "5元" and "5元" stays "5元".
            settleView.setText(settleText + (settleText.endsWith("元") ? "" : "元"));
            String dateStr = entity.getENDDATE();
            // Cleared first so a recycled row does not keep the previous item's text when this
            // entity has no end date or parsing fails.
            limitView.setText("");
            if (!TextUtils.isEmpty(dateStr)) {
                String dateStrA = URLDecoder.decode(dateStr, "UTF-8");
                // Created lazily and reused for later binds on this holder.
                if (format == null) {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                Date date = TimeUtil.getDateByString(dateStrA, format);
                String beginDate = format.format(date);
                Date current = new Date();
                String endDate = format.format(current);
                // Both dates are formatted and parsed back, which cuts them to whole seconds
                // before subtracting; the difference is positive while the end date is still in
                // the future.
                Date d1 = format.parse(beginDate);
                Date d2 = format.parse(endDate);
                long diff = d1.getTime() - d2.getTime();
                String time = formatDuring(diff);
                limitView.setText("剩余时间：" + time);
            }

            // Loaded last inside the try, so a ParseException from the date step also skips the
            // icon.
            ImageLoaderProvider.getLoader().displayImage(iconView, URLDecoder.decode(entity.getIMGURL(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // ignored
        } catch (ParseException e) {
            // ignored
        }
    }

    /**
     * 将时长转换为剩余时间文本
     */
    public static String formatDuring(long mss) {
        // A past deadline gives a negative duration, which is clamped so the text shows zero
        // instead of a negative value.
        if (mss < 0L) {
            mss = 0L;
        }
        // Whole days win: 90,061,000 ms gives 1 day and returns "1天", while 5,400,000 ms gives 0
        // days and returns "1:30小时".
        long days = mss / 86400000L;
        if (days > 0L) {
            return days + "天";
        }
        return mss % 86400000L / 3600000L + ":" + mss % 3600000L / 60000L + "小时";
    }
}
