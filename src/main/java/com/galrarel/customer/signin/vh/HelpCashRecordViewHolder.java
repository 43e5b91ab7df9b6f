/*
 * Binds one help-cash record to a list row. The three text views are looked up once in the
 * constructor and refilled from the record on every bind.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/**
 * One row of the help-cash records: what brought the cash, when, and how much.
 */
public class HelpCashRecordViewHolder extends ItemViewHolder<HelpCashRecordBean.ResultsBean> {

    private final TextView titleText;
    private final TextView timeText;
    private final TextView moneyText;

    public HelpCashRecordViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_help_cash_record);
        titleText = getView(R.id.tv_record_title);
        timeText = getView(R.id.tv_record_time);
        moneyText = getView(R.id.tv_record_money);
    }

    /**
     * Rows are recycled, so every bind sets all three fields and leaves no text from an earlier
     * record.
     */
    @Override
    public void onBindViewHolder(HelpCashRecordBean.ResultsBean data, int position) {
        titleText.setText(data.getTitle());
        timeText.setText(data.getCreateTime());
        moneyText.setText(data.getMoney());
    }
}
