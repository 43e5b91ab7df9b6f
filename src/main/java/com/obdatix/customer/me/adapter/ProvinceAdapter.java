/*
 * Lists provinces in a ListView as single TextView rows and marks one selected row by its text and
 * background colour. The selection is only an index. setSelectedPosition stores it without
 * redrawing, so the caller must notify the adapter for the colours to change.
 */
package com.obdatix.customer.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.ProvinceVO;

import java.util.List;

/**
 * The provinces of the location picker; the selected one is shown in green on white.
 */
public class ProvinceAdapter extends BaseAdapter {

    private final Context context;
    private final List<ProvinceVO> provinces;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public ProvinceAdapter(Context context, List<ProvinceVO> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the row layout must be a TextView for this cast; a recycled row is reused as
        // is.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.resume_area_item, parent, false));
        view.setText(provinces.get(position).name);
        boolean selected = position == selectedPosition;
        // Both colours are set on every bind because a recycled row may come from the previously
        // selected position.
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.green_v46 : R.color.c_3c3c3c));
        view.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.c_f5f5f5));
        return view;
    }
}
