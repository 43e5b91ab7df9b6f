/*
 * Wraps each subclass layout under a shared tool bar layout. BaseActivity.onCreate calls
 * setContentView, this override builds the wrapper, and only then does initView run, so the tool
 * bar fields are ready there. Methods that touch toolbar or rightView need that step to have run
 * first, or they dereference null.
 */
package com.obdatix.lib.base;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obdatix.common.R;

/**
 * A screen with a tool bar whose arrow goes back, above the subclass's layout.
 */
public abstract class BaseBackActivity extends BaseActivity {
    protected Toolbar toolbar;
    private View toolbarDivider;
    private TextView titleView;
    private View rightView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent; the subclass layout is then inflated into it and attached, so
        // it sits below the tool bar in the same LinearLayout.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.base_back_layout, null);
        toolbar = root.findViewById(R.id.toolbar);
        toolbarDivider = root.findViewById(R.id.toolbar_divider);
        titleView = root.findViewById(R.id.toolbar_title);
        rightView = root.findViewById(R.id.toolbar_right_title);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        super.setContentView(root);
        // Needs a theme without its own action bar, or AppCompat throws; the built-in title is
        // then turned off so only titleView shows the title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title can change before setContentView has found titleView; the text is then skipped
        // rather than failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setBackIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public void setBackImg(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /** The tool bar's background: a colour or drawable resource. */
    public void setToolbarBackground(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    public void setTitleVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the tool bar hides its divider too, and showing it brings the divider back.
        setShowToolbarDivider(visible);
    }

    /**
     * Whether the line under the tool bar shows; the tool bar (back, title, menu) stays.
     */
    public void setupBaseView(boolean withDivider) {
        setShowToolbarDivider(withDivider);
    }

    public void setShowRight(boolean show) {
        rightView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Swiping back is not offered on this host, so there is nothing to switch off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void setToolbarLineVisible(boolean visible) {
        setShowToolbarDivider(visible);
    }

    public void showDividerLine(boolean show) {
        setShowToolbarDivider(show);
    }

    public void setShowToolbarDivider(boolean show) {
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post of this handler so none runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
