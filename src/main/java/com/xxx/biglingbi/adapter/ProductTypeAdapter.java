/*
 * Binds type names to product_type_item rows through a holder in each row's tag, and colours each
 * row by comparing its position with selectId. Background and text colour are both written on
 * every bind, so a recycled row never keeps the highlight of the position it showed before.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Product type names. The row set by setSelectId shows white with orange text; the others grey.
 */
public class ProductTypeAdapter extends BaseAdapter {
	private Context context;
	private List<String> lists;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectId is called. An index past
	 * the end also highlights nothing.
	 */
	private int selectId = -1;
	/**
	 * Holds the holder of the row being bound; getView overwrites it on every call.
	 */
	private ViewHolder holder;

	public ProductTypeAdapter(Context context, List<String> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * Marks the selected row. notifyDataSetChanged must follow.
	 */
	public void setSelectId(int selectId) {
		this.selectId = selectId;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.product_type_item, null);
			holder.product_type_name = (TextView) convertView.findViewById(R.id.product_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.product_type_name.setText(lists.get(position));
		// For example, after setSelectId(2) and a refresh, only position 2 is white with #EA7500
		// text. Positions 0, 1, 3 and so on get #EEEEEE with #333333.
		boolean selected = position == selectId;
		convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#EEEEEE"));
		holder.product_type_name.setTextColor(selected ? Color.parseColor("#EA7500") : Color.parseColor("#333333"));
		return convertView;
	}

	class ViewHolder {
		TextView product_type_name;
	}
}
