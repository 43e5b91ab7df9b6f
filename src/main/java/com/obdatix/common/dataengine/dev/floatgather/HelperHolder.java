/*
 * Row holder for the developer tool menu: the name view is looked up once when the row is built,
 * and each bind only sets the entry's string on it.
 */
package com.obdatix.common.dataengine.dev.floatgather;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/**
 * One entry of the developer tool menu: its name.
 */
public class HelperHolder extends ItemViewHolder<String> {

    private final TextView nameView;

    public HelperHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_helper_menu);
        nameView = getView(R.id.tv_helper_menu);
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        nameView.setText(data);
    }
}
