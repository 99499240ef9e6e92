/*
 * Binds HotProduct beans to hot_product_item rows. A holder cached in each row's tag means the
 * three child views are looked up once per inflated row. Name and price come straight from the
 * bean, and the picture goes to the ImageLoader singleton with one DisplayImageOptions built in
 * the constructor, so every row gets the same placeholders and caching. setData only swaps the
 * list; the caller must then call notifyDataSetChanged.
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

import zenrevik.been.HotProduct;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Rows of the home tab's hot products: picture, name and price. Pictures go through the shared
 * ImageLoader that MainFragmentActivity initialises.
 */
public class HotProductAdapter extends BaseAdapter {

	private List<HotProduct> list;
	private Context context;
	/**
	 * Holds only the holder of the row being bound right now; getView overwrites it on every call.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;

	public HotProductAdapter(List<HotProduct> list, Context context) {
		this.list = list;
		this.context = context;
		// Built once and shared by every row. RGB_565 takes 2 bytes per pixel instead of 4, which
		// halves bitmap memory but drops alpha.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadding)
			.showImageOnFail(R.drawable.img_no_values)
			.showImageForEmptyUri(R.drawable.no_pic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	public void setData(List<HotProduct> list) {
		// Replaces the reference without notifying the list, so stale rows remain on screen until
		// notifyDataSetChanged is called.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_product_item, null);
			holder = new ViewHolder();
			holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotProduct product = list.get(position);
		holder.product_name.setText(product.getpTittle());
		// Prefixes the full-width yen sign; the rest is the string form of getpPrice.
		holder.product_price.setText("￥" + product.getpPrice());
		// A product with no picture passes a null URI, so ImageLoader shows the no_pic placeholder
		// from showImageForEmptyUri rather than the loading or failure image.
		ImageLoader.getInstance().displayImage(product.getpImg() == null ? null : product.getpImg().getFileUrl(), holder.product_img, options);
		return convertView;
	}

	class ViewHolder {
		ImageView product_img;
		TextView product_name;
		TextView product_price;
	}
}
