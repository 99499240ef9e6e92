/*
 * Shows a grid of picked photo file paths plus one trailing add cell. Each photo cell decodes its
 * bitmap from its path with Utils.decodeBitmap. Its delete button removes the path from the list
 * object the adapter holds, refreshes the grid and calls UpdataView.delete. The add cell sits at
 * the position equal to the list size and is the only clickable image; its tap reaches onClick,
 * which calls UpdataView.add.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter implements View.OnClickListener {
	private ViewHolder viewHolder;
	private List<String> lists;
	/**
	 * Holds the most recently decoded bitmap; it is reassigned for each photo bound, not kept per
	 * cell.
	 */
	private Bitmap bitmap = null;
	private Context context;
	/**
	 * Host callback notified when the add cell is tapped or a photo is deleted.
	 */
	public UpdataView updataView;

	public PhotoSelectAdapter(List<String> lists, Context context,
			UpdataView updataView) {
		this.lists = lists;
		this.context = context;
		this.updataView = updataView;
	}

	public interface UpdataView {
		void add();
		void delete();
	}

	public void setData(List<String> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {

		// The extra slot is the add cell: with 3 paths the grid shows 4 cells, and position 3 is
		// the add cell.
		return lists.size() + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_item, null);

			viewHolder.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			viewHolder.delete_select_img = (ImageView) convertView
					.findViewById(R.id.delete_select_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The add cell hides the delete button, and photo cells show it again, because a reused
		// view may come from the add cell.
		if (position == lists.size()) {
			viewHolder.select_img.setImageResource(R.drawable.add_photo_press);
			viewHolder.delete_select_img.setVisibility(View.GONE);
		} else {
			viewHolder.delete_select_img.setVisibility(View.VISIBLE);
			//根据路径显示图片
			if (lists.get(position) != null) {
				bitmap = Utils.decodeBitmap(lists.get(position));
				viewHolder.select_img.setImageBitmap(bitmap);
			}
		}
		
		// The position tag lets the single shared onClick tell the add cell apart from the photos.
		viewHolder.select_img.setTag(position);
		viewHolder.select_img.setOnClickListener(this);
		// Photos stay unclickable, so a tap on one reaches the grid's item click (the viewer).
		viewHolder.select_img.setClickable(position == lists.size());
		
		// A new listener is attached on each bind so that it captures this call's position.
		// Removing a path shifts later paths down by one, and notifyDataSetChanged rebinds them
		// with their new positions.
		viewHolder.delete_select_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lists.remove(position);
				notifyDataSetChanged();
				updataView.delete();
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView select_img;
		ImageView delete_select_img;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击最后的添加项时通知添加图片
		case R.id.select_img:
			// This is the tag set in getView; for example, with 2 photos only a tap carrying tag 2
			// calls add.
			int position = (Integer) v.getTag();
			// Only the add cell matches; photos are not clickable (see getView).
			if (position == lists.size()) {
				updataView.add();
			}

			break;

		default:
			break;
		}
	}

}
