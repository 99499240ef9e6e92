/*
 * Lists SecondHandStyle names as rows whose inflated root is itself the TextView, and colours the
 * row at selectId apart from the rest. Colours are written on every bind, so recycled rows drop a
 * stale highlight. setSelectId shows nothing until notifyDataSetChanged is called.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenrevik.been.SecondHandStyle;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * 功能描述：二手商品的类别列表，选中的类别高亮
 */
public class SecondHandGetAdapter extends BaseAdapter {

	private Context context;
	private List<SecondHandStyle> lists;
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	private int selectId = -1;

	public SecondHandGetAdapter(List<SecondHandStyle> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_get_style, parent, false);
		}
		// The root of item_secondhand_get_style must be a TextView, or this cast throws.
		TextView style_name = (TextView) convertView;
		style_name.setText(lists.get(position).getStyleName());
		// 选中：白底蓝字；其他：灰底黑字
		style_name.setBackgroundColor(position == selectId ? 0xFFFFFFFF : 0xFFEEEEEE);
		style_name.setTextColor(position == selectId ? 0xFF1565C0 : 0xFF222222);
		return convertView;
	}
}
