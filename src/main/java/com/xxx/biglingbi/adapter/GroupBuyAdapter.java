/*
 * Lists group-buy activities, one row per TypeShopBeen, each with a picture, the shop name and a
 * description. Pictures load from each item's url field through the shared
 * MainFragmentActivity.imageLoader, using options built once in the constructor. The description
 * view shows the same fixed text for every item.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.been.TypeShopBeen;

import java.util.List;

/**
 * 功能描述：团购活动的Adapter
 */
public class GroupBuyAdapter extends BaseAdapter{

	private Context context;
	private List<TypeShopBeen> lists;
	private ViewHolder viewHolder;
	private DisplayImageOptions options;

	public GroupBuyAdapter(List<TypeShopBeen> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// The empty-URI picture here is no_pic, so an item whose url is null or empty shows no_pic
		// rather than the failed-load picture.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.img_no_values) // 设置图片加载或解码过程中发生错误显示的图片
		.showImageForEmptyUri(R.drawable.no_pic) // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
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

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_buy_item, null);
			
			viewHolder.activity_icon = (ImageView)convertView.findViewById(R.id.activity_icon);
			viewHolder.shop_name = (TextView)convertView.findViewById(R.id.shop_name); // 店铺名字
			viewHolder.content_tittle = (TextView) convertView.findViewById(R.id.content_tittle); // 内容描述题目
			viewHolder.group_price = (TextView)convertView.findViewById(R.id.group_price); // 活动或者团购价格
			viewHolder.sell_nums = (TextView) convertView.findViewById(R.id.sell_nums); // 团购的卖出数量
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Called on every bind, recycled rows included, so each row's picture is always requested
		// for the item it currently shows.
		MainFragmentActivity.imageLoader.displayImage(lists.get(position).url, viewHolder.activity_icon, options);
		viewHolder.shop_name.setText(lists.get(position).bOrgName); // 店铺名字
		viewHolder.content_tittle.setText("[活动]日料火锅栓起来，涮走冬季的严寒，即日起，到店消费自助餐即可免费品尝多种火锅盛宴");

		return convertView;
	}
	
	class ViewHolder{
		ImageView activity_icon;
		TextView shop_name;
		TextView content_tittle;
		TextView group_price;
		TextView sell_nums;
	}

}
