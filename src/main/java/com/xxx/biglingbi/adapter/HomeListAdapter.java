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

import zenrevik.been.HomeReleased;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

/**
 * 功能描述：出租房屋的适配器
 */
public class HomeListAdapter extends BaseAdapter{

	private Context context;
	private List<HomeReleased> lists;
	private ViewHolder viewHolder;
	private DisplayImageOptions options;
	/**
	 * Overwritten for each row; it holds only the most recently parsed image list.
	 */
	private JSONArray array;
	/**
	 * The current date, taken again on each bind, so relative posting times are measured from now.
	 */
	private int[] date;

	public HomeListAdapter(List<HomeReleased> lists, Context context) {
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
	
	public void setData(List<HomeReleased> lists) {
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
		
		final HomeReleased home = lists.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_list_item, null);
			viewHolder.home_img = (ImageView)convertView.findViewById(R.id.home_img);
			viewHolder.home_tittle = (TextView)convertView.findViewById(R.id.home_tittle);
			viewHolder.home_msg = (TextView)convertView.findViewById(R.id.home_msg); // 发布时间
			viewHolder.home_price = (TextView)convertView.findViewById(R.id.home_price);
			viewHolder.isTop = (ImageView)convertView.findViewById(R.id.isTop);
			viewHolder.home_js = (TextView)convertView.findViewById(R.id.home_js);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only null is checked here. An empty string, an empty array or text that is not an array
		// throws JSONException, which is caught; the row then shows no_pic, the loader's picture for
		// no URL, so a recycled row does not keep its previous picture.
		if (home.getImgFileList() != null) {
			try {
				array = new JSONArray(home.getImgFileList());
				// Only the first image in the list is shown as the thumbnail.
				MainFragmentActivity.imageLoader.displayImage(array.getString(0), viewHolder.home_img, options);
			} catch (JSONException e) {
				e.printStackTrace();
				MainFragmentActivity.imageLoader.displayImage(null, viewHolder.home_img, options);
			}
		} else {
			// Reset explicitly so a recycled row does not show another listing's picture.
			viewHolder.home_img.setImageResource(R.drawable.no_pic);
		}
		
		viewHolder.home_tittle.setText(home.getHomeTittle()); // 标题
		// The price is shown as a monthly rent, e.g. 1200 becomes 1200元/月.
		viewHolder.home_price.setText(home.getHomePrice()+"元/月"); // 价格
		viewHolder.home_js.setText(home.getHomeArea()+" "+home.getHomeType());
		Utils utils = new Utils();
		// The posting fields are compared with the current date to produce the text shown in
		// home_msg.
		date = new XUtil().getYMD();
		String str = utils.getReleaseTime(date, home.getYear(), 
				home.getMonth(), home.getDay(), home.getHour(), home.getMinute());
		viewHolder.home_msg.setText(str);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView home_img; // 房屋图片
		TextView home_tittle; // 标题
		TextView home_msg; // 发布时间
		TextView home_price; // 价格
		ImageView isTop; // 是否置顶
		TextView home_js; // 标记
	}

}
