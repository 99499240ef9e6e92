/*
 * Shows shop categories, one row per FastShopStyle, and each row holds only the category's name in
 * area_item's area_name text. The list is fixed at construction, with no setter to replace it, and
 * each item id is simply the row position.
 */
package com.xxx.biglingbi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenrevik.been.FastShopStyle;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * 功能描述：店铺类别
 * 
 */
public class FastShopStyleGetAdapter extends BaseAdapter{

	private Context context;
	private List<FastShopStyle> fastShopStyles;
	private ViewHolder viewHolder;

	public FastShopStyleGetAdapter(List<FastShopStyle> fastShopStyles, Context context) {
		this.fastShopStyles = fastShopStyles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fastShopStyles.size();
	}

	@Override
	public Object getItem(int position) {
		return fastShopStyles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item is read before the row is prepared, so a position outside the list fails before
		// anything is inflated.
		FastShopStyle areas = fastShopStyles.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.area_item, null);
			viewHolder.area_name = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.area_name.setText(areas.getFastShopStyle());
		return convertView;
	}

	class ViewHolder {
		TextView area_name; // 类别名称
	}

}
