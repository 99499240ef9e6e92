/*
 * Binds FirstMsg beans to item_first_msg rows and fills only msg_time, with each bean's
 * getCreatedAt value. Rows are recycled through convertView, but no holder is kept, so the
 * TextView is looked up again on every bind.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenrevik.been.FirstMsg;

import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Rows of the hot messages: the bean holds no text of its own, so each row shows when the message
 * was sent.
 */
public class FirstMsgAdapter extends BaseAdapter {
	private Context context;
	private List<FirstMsg> list;

	public FirstMsgAdapter(Context context, List<FirstMsg> list) {
		this.context = context;
		// The list is kept by reference, not copied, so the caller's later changes appear only
		// after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_first_msg, null);
		}
		((TextView) convertView.findViewById(R.id.msg_time)).setText(list.get(position).getCreatedAt());
		return convertView;
	}
}
