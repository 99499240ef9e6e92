/*
 * Binds RentCar entries to item_rent_car_get rows showing title, a labelled car type, price, a
 * relative post time and the first picture of the car. The constructor captures today's date once
 * with getYMD, so every row's relative time is measured against the moment the adapter was built,
 * not the moment of binding. The car image field holds a JSON array string of URLs. Its first
 * element is loaded through the shared MainFragmentActivity.imageLoader with options built in the
 * constructor. Rows are reused through a ViewHolder tag.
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

import zenrevik.been.RentCar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

public class RentCarGetAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private DisplayImageOptions options;
	private List<RentCar> rentCars;
	/**
	 * Today's date from getYMD, taken once at construction and used as the reference for every
	 * row's relative time.
	 */
	private int[] date;
	/**
	 * Scratch array parsed anew on every bind; only its index 0 is read.
	 */
	private JSONArray jsonArray;
	public RentCarGetAdapter(List<RentCar> rentCars,Context context){
		this.rentCars = rentCars;
		this.context = context;
		date = new XUtil().getYMD();
		//初始化图片加载选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadding)
				.showImageOnFail(R.drawable.img_no_values) // 加载失败显示图片
				.showImageForEmptyUri(R.drawable.no_pic) // URL为空时显示图片
				.cacheInMemory(true) // 是否缓存在内存，默认false
				.cacheOnDisk(true) // 是否缓存在磁盘，默认false
					// 防止内存溢出的，一般用这个配置就好了
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
	
		return rentCars.size();
	}

	@Override
	public Object getItem(int position) {
		
		return rentCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position is returned as the id, so ids move when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the reuse check so both branches bind the same entry.
		final RentCar rentCar = rentCars.get(position); 
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rent_car_get, null);
			holder.car_img = (ImageView) convertView.findViewById(R.id.car_img);
			holder.istop = (ImageView) convertView.findViewById(R.id.istop);
			holder.car_tittle = (TextView) convertView.findViewById(R.id.car_tittle);
			holder.car_type = (TextView)convertView.findViewById(R.id.car_type);
			holder.car_price = (TextView)convertView.findViewById(R.id.car_price);
			holder.car_time = (TextView) convertView.findViewById(R.id.car_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.car_tittle.setText(rentCar.getTittle());
		holder.car_type.setText("车型:"+rentCar.getCarType());
		holder.car_price.setText(rentCar.getCarPrice());
		// getReleaseTime gets the reference date plus the post's year, month, day, hour and
		// minute, in that order.
		String times = new Utils().getReleaseTime(date, rentCar.getYear(),
				rentCar.getMonth(), rentCar.getDay(), rentCar.getHour(),
				rentCar.getMinute());
		holder.car_time.setText(times);
		// Parsing and loading happen when Utils.hasContent returns true. Otherwise no_pic is shown.
		if (Utils.hasContent(rentCar.getCarImg())) {
			try {
				// Only index 0 is displayed. Malformed JSON or an empty array raises
				// JSONException; the row then shows no_pic, the loader's picture for no URL.
				jsonArray = new JSONArray(rentCar.getCarImg());
				MainFragmentActivity.imageLoader.displayImage(jsonArray.getString(0), holder.car_img,options);
			
			} catch (JSONException e) {
			
				e.printStackTrace();
				MainFragmentActivity.imageLoader.displayImage(null, holder.car_img, options);
			}
			
		} else {
			// Set directly without the loader; no_pic is also what the loader shows for the null
			// URI in the catch branch, so a missing image and an unparsable one look the same.
			holder.car_img.setImageResource(R.drawable.no_pic);
		}
		return convertView;
	}
	
	class ViewHolder {
		
		ImageView car_img;
		ImageView istop;
		TextView car_tittle;
		TextView car_type;
		TextView car_price;
		TextView car_time;
	}
}
