/*
 * Shows local image paths in imgs_item cells. Each cell has a thumbnail from Utils.decodeBitmap
 * and a checkbox that is checked and visible only when the path is in the selected list. Selection
 * is not decided here: each bind attaches a listener that passes the cell, its position and its
 * checkbox to the OnItemClickClass given at construction.
 */
package com.xxx.biglingbi.loadfilephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片网格：缩略图加勾选框，勾选框只在选中时显示
 */
public class ImgsAdapter extends BaseAdapter {

	private Context context;
	private List<String> paths;
	/**
	 * Starts empty so that contains works before getSelect is ever called. getSelect later
	 * replaces this list by reference.
	 */
	private List<String> selected = new ArrayList<String>();
	private OnItemClickClass onItemClickClass;

	public ImgsAdapter(Context context, List<String> paths, OnItemClickClass onItemClickClass) {
		this.context = context;
		this.paths = paths;
		this.onItemClickClass = onItemClickClass;
	}

	public interface OnItemClickClass {
		void OnItemClick(View v, int position, CheckBox checkBox);
	}

	/** 已选择的图片，显示为勾选 */
	public void getSelect(List<String> selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imgs_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.imgs_img);
		// final so the click listener created below can reach it.
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.imgs_check);
		img.setImageBitmap(Utils.decodeBitmap(paths.get(position)));
		// contains compares with equals, so the selected list must hold the exact same path
		// strings; a duplicate entry makes no difference.
		boolean isSelected = selected.contains(paths.get(position));
		checkBox.setChecked(isSelected);
		checkBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a recycled cell reports its current position,
		// not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickClass.OnItemClick(v, position, checkBox);
			}
		});
		return convertView;
	}

}
