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

import zenrevik.been.FastShop;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

/**
 * 店铺列表的适配器
 * 
 */
public class FastShopGetAdapter extends BaseAdapter{

	private Context context;
	private List<FastShop> lists;
	private ViewHolder viewHolder;
	/**
	 * Holds only the last parsed image array and is overwritten for each row.
	 */
	private JSONArray jsonArray; 
	private DisplayImageOptions options;
	/**
	 * Captured once at construction and passed to getReleaseTime as the reference time for every
	 * row.
	 */
	private int[] date;
	
	public FastShopGetAdapter(List<FastShop> lists, Context context) {
		this.lists = lists;
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.img_no_values) // 设置图片加载或解码过程中发生错误显示的图片
		.showImageForEmptyUri(R.drawable.no_pic) // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
		.build();
		XUtil xUtil = new XUtil();
		date = xUtil.getYMD();
	}
	
	public void setData(List<FastShop> lists) {
		this.lists = lists;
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
		
		final FastShop fastShop = lists.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sale_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.shop_logo = (ImageView) convertView.findViewById(R.id.shop_logo); // 店铺LOGO
			viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name); // 店铺名称
			viewHolder.sale_thing = (TextView) convertView.findViewById(R.id.sale_thing); // 活动时间
			viewHolder.tops = (ImageView) convertView.findViewById(R.id.tops); // 是否置顶
			viewHolder.shop_style = (TextView)convertView.findViewById(R.id.shop_style);
			viewHolder.active_time = (TextView)convertView.findViewById(R.id.active_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.shop_name.setText(fastShop.getFastShopName());
		viewHolder.sale_thing.setText("活动时间:"+fastShop.getFastShopTime());
		viewHolder.shop_style.setText(fastShop.getFastShopStyle());
		Utils utils = new Utils();
		// Builds the text for active_time from the construction-time date and the shop's posting
		// fields.
		String str = utils.getReleaseTime(date, 
				fastShop.getYear(), fastShop.getMonth(), fastShop.getDay(),
				fastShop.getHour(), fastShop.getMinute());
		viewHolder.active_time.setText(str);
		
		// The logo is loaded only when Utils.hasContent returns true; otherwise no_pic is shown.
		if (Utils.hasContent(fastShop.getImgList())) {
			setImgLogo(fastShop.getImgList(), viewHolder.shop_logo);
		} else {
			// Set explicitly because a recycled row would otherwise keep another shop's logo.
			viewHolder.shop_logo.setImageResource(R.drawable.no_pic);
		}
		
		return convertView;
	}
	
	private void setImgLogo(String logoStr,ImageView shop_logo){
		try {
			// The image list is a JSON array string, and only its first entry is used as the logo
			// URL. An empty array or text that is not an array throws JSONException; the view then
			// shows no_pic, the loader's picture for no URL, not what it showed before.
			jsonArray = new JSONArray(logoStr);
			MainFragmentActivity.imageLoader.displayImage(jsonArray.getString(0), shop_logo, options);
		} catch (JSONException e) {
			e.printStackTrace();
			MainFragmentActivity.imageLoader.displayImage(null, shop_logo, options);
		}
	}

	class ViewHolder {
		ImageView shop_logo; // 店铺LOGO
		TextView shop_name; // 店铺名称
		TextView sale_thing; // 活动时间
		ImageView tops; // 是否置顶
		TextView shop_style; // 店铺类型
		TextView active_time; // 发布时间
	}

}
