package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.ImgAdvDetail;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Rows of an advert's detail: each row is a picture and its text. Pictures go through the shared
 * ImageLoader that MainFragmentActivity initialises.
 */
public class ImgDetailAdapter extends BaseAdapter {
	private List<ImgAdvDetail> list;
	private Context context;
	private ViewHolder holder;
	private DisplayImageOptions options;

	public ImgDetailAdapter(List<ImgAdvDetail> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_img_adv, null);
			holder = new ViewHolder();
			holder.adv_img = (ImageView) convertView.findViewById(R.id.adv_img);
			holder.adv_txt = (TextView) convertView.findViewById(R.id.adv_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImgAdvDetail detail = list.get(position);
		holder.adv_txt.setText(detail.getAdvTxt());
		if (detail.getAdvImg() != null) {
			holder.adv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(detail.getAdvImg().getFileUrl(), holder.adv_img, options);
		} else {
			holder.adv_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView adv_img;
		TextView adv_txt;
	}
}
