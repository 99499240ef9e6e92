/*
 * Shows each string of the list as one version_item row in its version_msg view. Recycled rows are
 * reused, but no holder is kept, so the TextView is found again on each bind. An empty list gives
 * no rows.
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
 * Release notes of a new version: one row per line.
 */
public class VersionAdapter extends BaseAdapter {

	private List<String> lists;
	private Context context;

	public VersionAdapter(List<String> lists, Context context) {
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
		// Ids are positions, so they change whenever lines are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.version_item, null);
		}
		((TextView) convertView.findViewById(R.id.version_msg)).setText(lists.get(position));
		return convertView;
	}
}
