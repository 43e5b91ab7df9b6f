/*
 * Base for guide popups whose content is a layout inflated from the subclass's id. Both show
 * methods check the shared GuideManager flag at call time, so once any screen switches
 * canShowGuide off, every later guide stays hidden.
 */
package com.obdatix.common.component.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A guide tip popup made from the subclass's layout. A tap on the tip or outside it closes it, and
 * it shows only while GuideManager lets guides show.
 */
public abstract class BaseGuidePopupWindow extends PopupWindow {

    protected View contentView;

    public BaseGuidePopupWindow(Context context) {
        super(context);
        // getLayoutId runs here inside the base constructor, before a subclass's own fields are
        // set, so it must return its id without reading them.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        contentView.setOnClickListener(v -> dismiss());
    }

    public abstract int getLayoutId();

    @Override
    public abstract View getContentView();

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // When the flag is off the call returns without showing anything and without error.
        if (GuideManager.getInstance().canShowGuide) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (GuideManager.getInstance().canShowGuide) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
