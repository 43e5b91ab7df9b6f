/*
 * Shows job records two at a time in a marquee layout. Each update writes the title and settlement
 * method of the record at the current position into currentView, and those of the following record
 * into nextView, which is then hidden. The inherited items, position, currentView and nextView
 * drive the update. Any exception during it is caught and only logged.
 */
package com.obdatix.customer.jobs.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.component.BaseMarqueeView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeJobListEntity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import java.util.ArrayList;
import java.util.List;

public class SingleMarqueeView extends BaseMarqueeView {

    private ItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.famous_marquee_view;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void updateMarqueeItems() {
        try {
            // Indices wrap with modulo size: with 3 items and position 4, currentView shows record
            // 1 and nextView record 2. With no items the modulo by zero throws and lands in the
            // catch below.
            List<HomeJobListEntity> records = new ArrayList<>();
            records.addAll(items);
            TextView tv_job_name_one = currentView.findViewById(R.id.tv_job_name);
            tv_job_name_one.setText(records.get(position % items.size()).getTitle());

            TextView tv_job_price_one = currentView.findViewById(R.id.tv_job_price);
            tv_job_price_one.setText(records.get(position % items.size()).getSettlementMethod());

            RelativeLayout ll_root = currentView.findViewById(R.id.ll_root);
            // The root click reports the tapped view to ClickTrackAgent.
            ll_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTrackAgent.onClick(v);
                }
            });

            TextView tv_job_name_two = nextView.findViewById(R.id.tv_job_name);
            tv_job_name_two.setText(records.get((position + 1) % items.size()).getTitle());

            TextView tv_job_price_two = nextView.findViewById(R.id.tv_job_price);
            tv_job_price_two.setText(records.get((position + 1) % items.size()).getSettlementMethod());
            // nextView is filled and then hidden, leaving currentView as the only visible row
            // after this update.
            nextView.setVisibility(GONE);
        } catch (Exception e) {
            Log.e(SingleMarqueeView.this.getClass().getSimpleName(), "请确定强转类型是否正确");
        }
    }

    public SingleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, long jobId);
    }

}
