/*
 * Feeds a list of NewsTittle items into a list view, one item_news row per entry. The constructor
 * builds the image-loading options once. getView reuses rows through a ViewHolder kept as the row
 * tag, then fills title, source and read count. It loads the news image through the shared
 * MainFragmentActivity.imageLoader, or hides the image view when there is none, and shows a
 * relative publish time worked out from getCreatedAt through Utils.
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

import zenrevik.been.NewsTittle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import util.XUtil;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rebound on every getView call to the holder of the row being filled, so it carries no state
	 * from one row to the next.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;
	private List<NewsTittle> list;

	public NewsAdapter(List<NewsTittle> list, Context context) {
		this.list = list;
		this.context = context;
		//初始化图片加载选项
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadding)
			.showImageOnFail(R.drawable.img_no_values) //	加载失败显示图片
			.showImageForEmptyUri(R.drawable.no_pic)	//	URL为空时显示图片
			.cacheInMemory(true)	//	是否缓存在内存，默认false
			.cacheOnDisk(true) 	//	是否缓存在磁盘，默认false
			.bitmapConfig(Bitmap.Config.RGB_565) //	防止内存溢出的，一般用这个配置就好了
			.build();
	
	}
	/**
	 * Only replaces the list reference and does not call notifyDataSetChanged, so the view redraws
	 * only after the adapter is notified.
	 */
	public void setData(List<NewsTittle> list){
		this.list = list;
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

		// The id is the position itself, so an item's id changes when entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available: inflate one and cache its child
		// views in a ViewHolder tag so reuse skips findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news, null);	
			
			holder = new ViewHolder();
			holder.tittle = (TextView) convertView.findViewById(R.id.tittle);
			holder.times = (TextView) convertView.findViewById(R.id.times);
			holder.froms = (TextView) convertView.findViewById(R.id.froms);
			holder.read_num = (TextView)convertView.findViewById(R.id.read_num);
			holder.news_icon = (ImageView) convertView.findViewById(R.id.news_icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tittle.setText(list.get(position).getNewsName());
		holder.froms.setText(list.get(position).getNewsFrom());
		holder.read_num.setText("阅读 "+list.get(position).getReadNum());
		//显示新闻图片
		if (list.get(position).getNewsImg()!=null) {
			holder.news_icon.setVisibility(View.VISIBLE);
			MainFragmentActivity.imageLoader.displayImage(list.get(position).getNewsImg().getFileUrl(), holder.news_icon, options);
		} else {
			holder.news_icon.setVisibility(View.GONE);
		}
		
		// Indexes 0 to 4 of this array go to getReleaseTime in the same order RentCarGetAdapter
		// passes year, month, day, hour and minute, with today's date from getYMD as the
		// reference.
		int[] rDate = Utils.strToDateLong(list.get(position).getCreatedAt());
			
		String strDate = new Utils().getReleaseTime(new XUtil().getYMD(), rDate[0], rDate[1], rDate[2], rDate[3], rDate[4]);
		holder.times.setText(strDate);
		

		return convertView;
	}

	 class ViewHolder {
		TextView tittle;
		TextView times;
		TextView froms;
		TextView read_num;
		ImageView news_icon;
	}
}
