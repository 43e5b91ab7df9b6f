/*
 * A full-screen popup that dims the screen and shows one badge picture set by setSrcId; back, an
 * outside touch or a tap on the content closes it.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.customer.jobs.R;

/**
 * Explains a company's badge with its picture; a tap anywhere closes it.
 */
public class EnterpriseSrcPopupWindow extends PopupWindow {
    private final ImageView imageView;

    public EnterpriseSrcPopupWindow(Context context) {
        // Inflated with a null root, so the layout's own root size is dropped; the MATCH_PARENT
        // sizes below decide it.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_enterprise_src, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB 0x99000000: black at alpha 0x99, 153 of 255, about 60 percent opaque.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(true);
        setFocusable(true);
        imageView = view.findViewById(R.id.enterprise_src_image);
        view.setOnClickListener(v -> dismiss());
    }

    public void setSrcId(int drawableId) {
        imageView.setImageResource(drawableId);
    }
}
