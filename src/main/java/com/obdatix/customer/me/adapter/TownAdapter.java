/*
 * Lists the cities in a ListView as single TextView rows, using the same row layout as the
 * province list. setData replaces the list reference and redraws, which lets the caller swap in
 * another province's cities.
 */
package com.obdatix.customer.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.TownVO;

import java.util.List;

/**
 * The cities of the province picked in the location picker.
 */
public class TownAdapter extends BaseAdapter {

    private final Context context;
    private List<TownVO> towns;

    public TownAdapter(Context context, List<TownVO> towns) {
        this.context = context;
        this.towns = towns;
    }

    public void setData(List<TownVO> towns) {
        this.towns = towns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is used directly, so it must not be null; unlike the practice list, there is no
        // null check here.
        return towns.size();
    }

    @Override
    public Object getItem(int position) {
        return towns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is given; the root of the row layout must be a TextView for
        // this cast.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.resume_area_item, parent, false));
        view.setText(towns.get(position).name);
        return view;
    }
}
