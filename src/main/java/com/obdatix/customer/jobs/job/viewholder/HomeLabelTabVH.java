/*
 * Shows one label tab in a tab list, with a highlight and anchor for the tab the host reports as
 * selected, and registers a trace for the row. The host supplies selection, click handling and
 * page args through LabelTabCallback; without one the colours stay at their layout defaults and
 * clicks are not passed on.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.customer.jobs.R;

import lib.app.common.holder.callback.HolderCallback;
import lib.app.common.util.ScreenUtil;

import shared.lang.annotations.NotNull;
import shared.lang.annotations.Nullable;

public class HomeLabelTabVH extends DataEngineSimpleHolder<TabItemConfig> {

    public interface LabelTabCallback extends HolderCallback {

        int selectPos();

        void onItemClick(TabItemConfig tabItemConfig, int position);

        String getPageArgs();
    }

    public TraceData trace;
    public TextView titleView;
    public View rootView;
    public ImageView anchorView;
    public TabItemConfig tabItem;
    public int itemPosition;
    public int position;

    public HomeLabelTabVH(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_label_tab);
        // trace is created once per holder and reused on every bind, so fields set on it, such as
        // remark, carry over between binds.
        if (trace == null) {
            trace = new TraceData(1001L, 1018L, 0L);
        }
        rootView = itemView.findViewById(R.id.rootView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        anchorView = (ImageView) itemView.findViewById(R.id.iv_anchor);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);

        // Clicks arrive here because onBindViewHolder registers rootView with setOnClick; the
        // tabItem and position from the last bind are passed on.
        if (viewId == R.id.rootView) {
            if (getHolderCallback() instanceof LabelTabCallback) {
                ((LabelTabCallback) getHolderCallback()).onItemClick(tabItem, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull TabItemConfig dataResponse, int position) {
        tabItem = dataResponse;
        this.position = position;

        // Only the first tab gets 12 dp of top padding; other positions reset it to zero so a
        // recycled first-tab holder does not keep it.
        if (position == 0) {
            itemView.setPadding(0, ScreenUtil.dp2px(getContext(), 12), 0, 0);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }

        if (getHolderCallback() instanceof LabelTabCallback) {
            // The selected tab gets the theme colour, bold text and a visible anchor; every other
            // tab gets the grey colour and a hidden anchor, so recycled holders are reset.
            if (((LabelTabCallback) getHolderCallback()).selectPos() == position) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.qts_ui_theme_color));
                titleView.getPaint().setFakeBoldText(true);
                anchorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_808999));
                titleView.getPaint().setFakeBoldText(false);
                anchorView.setVisibility(View.GONE);
            }

            // remark is only overwritten by non-empty page args; otherwise it keeps the value from
            // an earlier bind.
            if (!TextUtils.isEmpty(((LabelTabCallback) getHolderCallback()).getPageArgs())) {
                trace.remark = ((LabelTabCallback) getHolderCallback()).getPageArgs();
            }
        }

        titleView.setText(tabItem.showName);
        // The third trace position is one-based: position 0 is traced as 1.
        trace.setPositionThi(position + 1);
        registerHolderView(trace);
        setOnClick(R.id.rootView);
    }
}
