/*
 * Shows one picture per URL string. Each row is the inflated item_image_list view itself, cast to
 * ImageView and loaded through MainFragmentActivity's static imageLoader with options built once
 * in the constructor. Recycled rows only get a new URL on each bind.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;

import java.util.List;

/**
 * 功能描述：活动详情的图片列表，每个图片地址一行
 */
public class ImageListAdapter extends BaseAdapter {

	private Context context;
	private List<String> lists;
	private DisplayImageOptions options;

	public ImageListAdapter(List<String> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// These placeholders differ from the other picture adapters: img_load_values while
		// loading, and img_defult_values for a null or empty URL.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_load_values)
		.showImageOnFail(R.drawable.img_no_values)
		.showImageForEmptyUri(R.drawable.img_defult_values)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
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
			// 行高固定：列表高度在图片加载之前就已按行计算
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
		}
		// The cast requires the root of item_image_list to be an ImageView.
		MainFragmentActivity.imageLoader.displayImage(lists.get(position), (ImageView) convertView, options);
		return convertView;
	}
}
