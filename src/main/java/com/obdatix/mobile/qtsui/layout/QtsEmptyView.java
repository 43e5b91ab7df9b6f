/*
 * Vertical, centred empty-state block whose three children are built in code in a fixed order:
 * image, title, button. The image and the button start GONE. setImage reveals the image, and
 * showButton alone toggles the button.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty-state block of a page: an optional picture, a title line and an optional button under it.
 */
public class QtsEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final Button button;

    public QtsEmptyView(Context context) {
        this(context, null);
    }

    public QtsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Hidden until setImage, so an empty state without a picture takes no space for one.
        imageView.setVisibility(GONE);
        addView(imageView);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        button = new Button(context);
        // setButtonText does not reveal the button; callers must also call showButton(true).
        button.setVisibility(GONE);
        addView(button);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void showButton(boolean show) {
        button.setVisibility(show ? VISIBLE : GONE);
    }
}
