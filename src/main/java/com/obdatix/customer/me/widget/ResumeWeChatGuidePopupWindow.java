/*
 * Guide popup for the resume page that only gives the base popup its layout resource and returns
 * the inherited contentView.
 */
package com.obdatix.customer.me.widget;

import android.content.Context;
import android.view.View;

import com.obdatix.common.component.guide.BaseGuidePopupWindow;
import com.obdatix.customer.me.R;

/**
 * 简历页的微信引导弹窗
 */

public class ResumeWeChatGuidePopupWindow extends BaseGuidePopupWindow {

    public ResumeWeChatGuidePopupWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_popup_new_qq_tips;
    }

    @Override
    public View getContentView() {
        return contentView;
    }
}
