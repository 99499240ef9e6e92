package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.PushDetail;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Rows of a pushed article: each row is a picture and its text. Pictures go through the shared
 * ImageLoader that PushActivity initialises.
 */
public class PushDetailAdapter extends BaseAdapter {

	private List<PushDetail> list;
	private Context context;
	private ViewHolder holder;
	private DisplayImageOptions options;

	public PushDetailAdapter(List<PushDetail> list, Context context) {
		this.list = list;
		this.context = context;
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadding)
			.showImageOnFail(R.drawable.img_no_values)
			.showImageForEmptyUri(R.drawable.no_pic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.push_detail_item, null);
			holder = new ViewHolder();
			holder.push_img = (ImageView) convertView.findViewById(R.id.push_img);
			holder.push_txt = (TextView) convertView.findViewById(R.id.push_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushDetail detail = list.get(position);
		holder.push_txt.setText(detail.getpTittle());
		if (detail.getpImg() != null) {
			holder.push_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(detail.getpImg().getFileUrl(), holder.push_img, options);
		} else {
			holder.push_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView push_img;
		TextView push_txt;
	}
}
