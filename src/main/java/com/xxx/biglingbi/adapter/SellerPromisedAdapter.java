/*
 * Shows each string of the list in the promised_txt view of a seller_promised_item cell. A holder
 * kept in the cell's tag means the view lookup runs once per inflated cell. The list is held by
 * reference, so the caller's edits appear only after notifyDataSetChanged, and an empty list gives
 * an empty grid.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Short labels in a grid, such as a seller's promises or a shop's services.
 */
public class SellerPromisedAdapter extends BaseAdapter {
	private List<String> lists;
	private Context context;
	/**
	 * Holds the holder of the cell being bound right now; every getView call overwrites it.
	 */
	private ViewHolder holder;

	public SellerPromisedAdapter(List<String> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.seller_promised_item, null);
			holder.promised_txt = (TextView) convertView.findViewById(R.id.promised_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.promised_txt.setText(lists.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView promised_txt;
	}
}
