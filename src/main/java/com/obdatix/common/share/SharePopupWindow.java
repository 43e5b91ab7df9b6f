/*
 * Full-screen popup with five share targets and a background view. Clicks on the targets go to the
 * single ShareClickListener set through setCallBack, and a click on the background dismisses the
 * window. initViews runs after inflation because it looks its views up in contentView.
 */
package com.obdatix.common.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdatix.common.R;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

/**
 * Description  分享弹窗
 */

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private LinearLayout weChatLayout, circleLayout, qqLayout, qZoneLayout, sinaLayout;
    private View bgView;
    private ShareClickListener clickListener;

    public SharePopupWindow(Context context) {
        this.context = context;
        // It is inflated with no parent, so the size comes from setWidth and setHeight below and
        // not from the layout's root params.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.share_popup_window, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusable lets the popup take key input, so the back
        // key can close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        initViews();
    }

    private void initViews() {
        weChatLayout = contentView.findViewById(R.id.layWeChat);
        circleLayout = contentView.findViewById(R.id.layCircle);
        qqLayout = contentView.findViewById(R.id.layQQ);
        qZoneLayout = contentView.findViewById(R.id.layQZone);
        sinaLayout = contentView.findViewById(R.id.laySina);
        bgView = contentView.findViewById(R.id.viewBg);

        weChatLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        bgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to ClickTrackAgent first, background taps included.
        ClickTrackAgent.onClick(v);
        // Views are matched by identity. Without a listener a tap on a target does nothing more,
        // and taps on targets never dismiss the popup, so the listener must close it if needed.
        if (v == weChatLayout) {
            if (clickListener != null) {
                clickListener.clickWechat();
            }
        } else if (v == circleLayout) {
            if (clickListener != null) {
                clickListener.clickCircle();
            }
        } else if (v == qqLayout) {
            if (clickListener != null) {
                clickListener.clickQQ();
            }
        } else if (v == qZoneLayout) {
            if (clickListener != null) {
                clickListener.clickQZone();
            }
        } else if (v == sinaLayout) {
            if (clickListener != null) {
                clickListener.clickSina();
            }
        } else if (v == bgView) {
            dismiss();
        }
    }

    /**
     * Keeps one listener and replaces any earlier one; null turns the target taps off.
     */
    public void setCallBack(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ShareClickListener {
        void clickWechat();

        void clickCircle();

        void clickQQ();

        void clickQZone();

        void clickSina();
    }

    /**
     * Adds closeSharePopupWindow to the five target callbacks, but this class only ever calls the
     * five.
     */
    public interface CallBack extends ShareClickListener {
        void closeSharePopupWindow();
    }

}
