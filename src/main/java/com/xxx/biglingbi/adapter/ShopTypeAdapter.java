/*
 * Binds a list of TypeShopBeen records to list rows. Each row shows the shop's bOrgName, loads its
 * url into the logo through the static image loader on MainFragmentActivity, and shows a star
 * image picked at random. A row layout is inflated only when no recycled view is passed in. Its
 * views are then looked up once and kept in a ViewHolder stored as the view's tag, so recycled
 * rows skip findViewById.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.been.TypeShopBeen;

import java.util.List;
import java.util.Random;

public class ShopTypeAdapter extends BaseAdapter {
	private List<TypeShopBeen> lists;
	private Context context;
	/**
	 * Holds the holder of the row being bound; getView reassigns it on every call, so it carries
	 * no meaning between calls.
	 */
	private ViewHolder viewHolder;
	/**
	 * Shared by every row: placeholder drawables while loading, on failure and for an empty url,
	 * memory and disk caching, and RGB_565 bitmaps at two bytes per pixel.
	 */
	private DisplayImageOptions options;
	/**
	 * The level is drawn anew each time a row is bound, so a row scrolled away and back can show a
	 * different star image.
	 */
	private Random random;
	public ShopTypeAdapter(List<TypeShopBeen> lists,Context context) {
		super();
		this.lists = lists;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load_values)
				.showImageOnFail(R.drawable.img_no_values)
				.showImageForEmptyUri(R.drawable.img_defult_values)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		random=new Random();
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so neither identifies a row's
		// record.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.type_shop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.type_shop_logo=(ImageView)convertView.findViewById(R.id.type_shop_logo);
			viewHolder.type_shop_name=(TextView)convertView.findViewById(R.id.type_shop_name);
			viewHolder.type_shop_phone=(TextView)convertView.findViewById(R.id.type_shop_phone);
			viewHolder.type_shop_level=(ImageView)convertView.findViewById(R.id.type_shop_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.type_shop_name.setText(lists.get(position).bOrgName);
		MainFragmentActivity.imageLoader.displayImage(
				lists.get(position).url, viewHolder.type_shop_logo,
				options);
		// random star level from 1 to 4
		int index=random.nextInt(4)+1;
		// Maps index 1 to 4 onto star10 to star40; for example, nextInt returning 2 gives index 3
		// and the star30 image.
		switch (index) {
		case 1:
			viewHolder.type_shop_level.setImageResource(R.drawable.star10);
			break;
		case 2:
			viewHolder.type_shop_level.setImageResource(R.drawable.star20);
			break;
		case 3:
			viewHolder.type_shop_level.setImageResource(R.drawable.star30);
			break;
		case 4:
			viewHolder.type_shop_level.setImageResource(R.drawable.star40);
			break;
		case 5:
			viewHolder.type_shop_level.setImageResource(R.drawable.star50);
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView type_shop_logo;
		TextView type_shop_name;
		TextView type_shop_phone;
		ImageView type_shop_level;
	}

}
