/*
 * Full-screen share popup with five platform rows and a backdrop: each row click is recorded with
 * ClickTrackAgent, checked against the installed app where needed and passed to the ShareCallback
 * set through setCallBack. The popup only forwards the choice; it never shares anything itself and
 * dismisses only when the backdrop is tapped, so closing it after a share is left to the callback
 * or its caller.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdatix.common.R;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.DeviceInfoUtil;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享已经生成图片的弹窗
 */
public class ShareBitmapPopupWindow extends PopupWindow implements  View.OnClickListener{
    private View contentView;
    private Context context;
    private LinearLayout weChatLayout,circleLayout,qqLayout,qZoneLayout,sinaLayout;
    private View backgroundView;
    private ShareCallback shareCallback;
    public ShareBitmapPopupWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.share_bitmap_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background drawable together with outside-touchable and focusable lets taps
        // outside the content and the back key dismiss the window; the empty BitmapDrawable itself
        // draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        initViews();
    }

    private void initViews() {
        weChatLayout = (LinearLayout)contentView.findViewById(R.id.layWeChat);
        circleLayout = (LinearLayout)contentView.findViewById(R.id.layCircle);
        qqLayout = (LinearLayout)contentView.findViewById(R.id.layQQ);
        qZoneLayout = (LinearLayout)contentView.findViewById(R.id.layQZone);
        sinaLayout = (LinearLayout)contentView.findViewById(R.id.laySina);
        backgroundView = contentView.findViewById(R.id.viewBg);
        weChatLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first, including backdrop taps and taps made while no callback is
        // set.
        ClickTrackAgent.onClick(v);
        if (v == weChatLayout){
            // Without a callback a row tap does nothing, not even a toast, and the popup stays
            // open.
            if (shareCallback!= null){
                // WeChat and Moments both need the WeChat app, QQ and QZone both need QQ; when it
                // is missing a toast asks the user to check that it is installed and the callback
                // is not called.
                if(DeviceInfoUtil.CheckPlatformInstalled(SHARE_MEDIA.WEIXIN, context)){
                    shareCallback.clickWechat();
                }else {
                    ToastUtil.showShortStr("请确认是否安装了微信");
                }
            }
        }else if (v == circleLayout){
            if(shareCallback!= null){
                if(DeviceInfoUtil.CheckPlatformInstalled(SHARE_MEDIA.WEIXIN_CIRCLE, context)){
                    shareCallback.clickCircle();
                }else {
                    ToastUtil.showShortStr("请确认是否安装了微信");
                }
            }
        }else if (v == qqLayout){
            if(shareCallback!= null){
                if(DeviceInfoUtil.CheckPlatformInstalled(SHARE_MEDIA.QQ, context)){
                    shareCallback.clickQQ();
                }else {
                    ToastUtil.showShortStr("请确认是否安装了QQ");
                }
            }
        }else if (v == qZoneLayout){
            if (shareCallback != null){
                if(DeviceInfoUtil.CheckPlatformInstalled(SHARE_MEDIA.QZONE, context)){
                    shareCallback.clickQZone();
                }else {
                    ToastUtil.showShortStr("请确认是否安装了QQ");
                }

            }
        }else if (v == sinaLayout){
            // Sina is the one row forwarded with no install check.
            if(shareCallback!= null){
                shareCallback.clickSina();
            }
        }else if (v== backgroundView){
            dismiss();
        }
    }

    public interface ShareCallback{
        void clickWechat();
        void clickCircle();
        void clickQQ();
        void clickQZone();
        void clickSina();
    }

    public void setCallBack(ShareCallback callBack){
        shareCallback = callBack;
    }
}
