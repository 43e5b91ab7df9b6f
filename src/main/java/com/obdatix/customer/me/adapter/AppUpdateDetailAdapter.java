/*
 * Shows version update notes, one TextView row for each string in the array given to setData. A
 * null array gives zero rows, and each call to setData replaces the whole array and refreshes the
 * list.
 */
package com.obdatix.customer.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.me.R;

/**
 * 版本更新内容列表
 */
public class AppUpdateDetailAdapter extends BaseAdapter {
	
	private Context context;
	private String[] items;

	public AppUpdateDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Guards the state before setData is first called, when items is still null.
		return items!= null?items.length:0;
	}

	@Override
	public Object getItem(int position) {
		return items!= null?items[position]:null;
	}

	@Override
	public long getItemId(int position) {
			return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflates only when no recycled row is offered; recycled rows reuse the ViewHolder stored
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.me_item_app_update_detail_item,null);
			holder = new ViewHolder();
			holder.detailText = (TextView) convertView.findViewById(R.id.update_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assumes items is non-null here, which holds because getCount returns 0 rows while it is
		// null.
		holder.detailText.setText(items[position]);
		return convertView;
	}

	public void setData(String[] items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
        TextView detailText;
    }
	
}
