/*
 * Draws any list as area_item rows, each showing the string from getText in area_name. Recycled
 * rows are reused, and the TextView is looked up on every bind. The base getText casts the item to
 * String, so a list used directly must hold Strings.
 */
package com.xxx.biglingbi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * 功能描述：弹出列表的选项，每行一个文字（area_item 布局）。
 * AreaAdapter、HomeTypeAdapter、SecondHandStyleAdapter 继承它，只改每行显示的文字。
 */
public class ItemSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The wildcard lets one adapter take a list of any bean; the type check moves to the cast in
	 * getText.
	 */
	private List<?> items;

	public ItemSelectAdapter(List<?> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, which is why InflateParams is suppressed.
			convertView = LayoutInflater.from(context).inflate(R.layout.area_item, null);
		}
		((TextView) convertView.findViewById(R.id.area_name)).setText(getText(items.get(position)));
		return convertView;
	}

	/** 每行显示的文字 */
	protected String getText(Object item) {
		return (String) item;
	}

}
