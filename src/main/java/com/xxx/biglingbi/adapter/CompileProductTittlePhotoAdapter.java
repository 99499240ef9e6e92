/*
 * Shows a set of picture URLs, each row with a delete button, for editing a product's title
 * pictures. Every row loads its URL through the shared MainFragmentActivity.imageLoader, using the
 * options built once in the constructor. A delete tap removes that URL from the list the caller
 * passed in and redraws.
 */
package com.xxx.biglingbi.adapter;

import android.annotation.SuppressLint;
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
 * 功能描述：编辑详情主题的图片
 * 
 */
public class CompileProductTittlePhotoAdapter extends BaseAdapter{

	private Context context;
	private List<String> lists;
	private ViewHolder viewHolder; 
	private DisplayImageOptions options;

	public CompileProductTittlePhotoAdapter(List<String> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// Built once and shared by every row's image load.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.img_no_values) // 设置图片加载或解码过程中发生错误显示的图片
		.showImageForEmptyUri(R.drawable.img_defult_values) // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
		.build();
	}

	@Override
	public int getCount() {
		return lists.size();
	}
	
	/**
	 * Only swaps the list reference; nothing is redrawn until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<String> lists,int selectPic) {
		this.lists = lists;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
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
		
		// FIT_XY stretches each picture to fill the view, ignoring its aspect ratio.
		viewHolder.select_img.setScaleType(ImageView.ScaleType.FIT_XY);
		String url = lists.get(position);
		// A null or empty URL shows img_defult_values instead of starting a load.
		MainFragmentActivity.imageLoader.displayImage(url, viewHolder.select_img, options);
		viewHolder.delete_select_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller's list object itself shrinks, so the caller sees the removal too.
				lists.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		ImageView select_img;
		ImageView delete_select_img;
	}
}
