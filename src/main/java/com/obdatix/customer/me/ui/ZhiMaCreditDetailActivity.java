/*
 * Shows a credit detail page reached through the route "/me/zhima/credit/detail". initView builds
 * the presenter from the intent extras, styles the toolbar and requests the details, and the text
 * arrives back through showLevelDesc.
 */
package com.obdatix.customer.me.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ZhiMaCreditDetailContract;
import com.obdatix.customer.me.presenter.ZhiMaCreditDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/me/zhima/credit/detail")
public class ZhiMaCreditDetailActivity extends AbsBackActivity<ZhiMaCreditDetailContract.Presenter> implements ZhiMaCreditDetailContract.View {
    public static final String TAG = ZhiMaCreditDetailActivity.class.getSimpleName();

    private TextView levelDescView;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_zhi_ma_detail;
    }

    @Override
    protected void initView() {
        // presenter.getDetail below depends on the inherited presenter field being set by this
        // construction.
        new ZhiMaCreditDetailPresenter(this, getIntent().getExtras());
        setupToolbar();
        levelDescView = (TextView) findViewById(R.id.level_desc);
        presenter.getDetail();
    }

    @Override
    public void showLevelDesc(String desc) {
        levelDescView.setText(desc);
    }

    /**
     * Makes the toolbar transparent with a white title and back icon; SRC_IN recolors the drawable
     * white while keeping its shape. The title color is set only when a title view exists.
     */
    private void setupToolbar() {
        setTitle("芝麻信用");
        setToolbarBackground(R.color.transparent);
        setToolbarLineVisible(false);
        if (getTitleView() != null)
            getTitleView().setTextColor(getResources().getColor(R.color.white));
        Drawable backDrawable = getResources().getDrawable(R.drawable.back);
        backDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        setBackIcon(backDrawable);
    }
}
