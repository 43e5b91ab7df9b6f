// Stand-in for the JG ad SDK's reward video: showing it lays a plain "广告" view over the activity,
// reports it exposed, then the watched video's reward; its "关闭" button closes it. A video shown a
// second time, or after release, fails to play.
package cn.jiguang.jgssp.ad.data;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jiguang.jgssp.ad.ADJgRewardVodAd;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.util.ADJgAdUtil;

public class ADJgRewardVodAdInfo extends ADJgAdInfo {
    public static final int ERROR_CODE_SHOW_FAILED = -3;

    private final ADJgRewardVodAd ad;
    private boolean shown;

    public ADJgRewardVodAdInfo(ADJgRewardVodAd ad) {
        this.ad = ad;
    }

    public void showRewardVod(Activity activity) {
        if (!ADJgAdUtil.canCallBack(ad)) {
            return;
        }
        if (shown || isReleased()) {
            ad.getListener().onVideoError(this, new ADJgError(ERROR_CODE_SHOW_FAILED, "广告未就绪"));
            return;
        }
        shown = true;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(root);
                if (ADJgAdUtil.canCallBack(ad)) {
                    ad.getListener().onAdClose(ADJgRewardVodAdInfo.this);
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ad.getListener().onAdExpose(this);
        // The stand-in's "video" is over at once: the reward is handed out on the next turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isReleased() && ADJgAdUtil.canCallBack(ad)) {
                    ad.getListener().onReward(ADJgRewardVodAdInfo.this);
                }
            }
        });
    }
}
