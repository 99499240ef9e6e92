/*
 * Binds SecondHand entries to item_product_second rows with a name, a price prefixed with ￥ and a
 * picture. The product image field is a JSON array string of URLs. getView checks it with
 * Utils.hasContent and passes it to loadImg, which parses it and shows the first URL through the
 * shared MainFragmentActivity.imageLoader. The constructor builds the image options once: loading,
 * failure and empty-URI drawables, memory and disk caching, and RGB_565 bitmaps. setData swaps the
 * list reference without notifying the view, and rows are reused through a ViewHolder tag.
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

import zenrevik.been.SecondHand;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SecondProductAdapter extends BaseAdapter {
	private Context context;
	private List<SecondHand> secondHands;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;
	/**
	 * Scratch field overwritten by each loadImg call, so it only ever holds the last parsed array.
	 */
	private JSONArray array;
	public SecondProductAdapter(List<SecondHand> secondHands,Context context){
		this.secondHands = secondHands;
		this.context = context;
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
	/**
	 * Replaces the reference only; the list redraws once notifyDataSetChanged is called.
	 */
	public void setData(List<SecondHand> secondHands){
		this.secondHands = secondHands;
	}
	@Override
	public int getCount() {
		return secondHands.size();
	}

	@Override
	public Object getItem(int position) {
	
		return secondHands.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// The id is the position, so it changes as the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the reuse check so both branches bind the same entry.
		final SecondHand secondHand = secondHands.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_second, null);
			holder.product_img = (ImageView) convertView.findViewById(R.id.product_second_img);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_second_name);
			holder.product_price = (TextView)convertView.findViewById(R.id.product_second_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and price are written on every bind, so a reused row never keeps another item's
		// text.
		holder.product_name.setText(secondHand.getProductName());
		holder.product_price.setText("￥"+secondHand.getProductPrice());
		// Loading happens when Utils.hasContent returns true. Otherwise no_pic is shown.
		if (Utils.hasContent(secondHand.getProductImg())) {
			loadImg(secondHand.getProductImg(), holder.product_img);
		} else {
			// no_pic here matches what the loader shows for the null URI in loadImg's catch, so
			// missing and unparsable images look alike.
			holder.product_img.setImageResource(R.drawable.no_pic);
		}
		
		return convertView;
	}

	/**
	 * Parses imgStr as a JSON array and shows its first entry. Bad JSON or an empty array raises
	 * JSONException; the view then shows no_pic, the loader's picture for no URL.
	 */
	private void loadImg(String imgStr,ImageView imageView) {
		try {
			array = new JSONArray(imgStr);
			// Only the first URL is shown; any later entries in the array are ignored.
			MainFragmentActivity.imageLoader.displayImage(array.getString(0), imageView, options);
		} catch (JSONException e) {
			e.printStackTrace();
			MainFragmentActivity.imageLoader.displayImage(null, imageView, options);
		}
	}
	class ViewHolder {
		
		ImageView product_img;
		TextView product_name;
		TextView product_price;
	}
}
