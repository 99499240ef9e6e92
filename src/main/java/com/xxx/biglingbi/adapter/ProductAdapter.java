/*
 * Binds MarketProduct entries to product_items cells, each showing a name, a price prefixed with ￥
 * and a picture loaded through the shared MainFragmentActivity.imageLoader. The constructor builds
 * the image options once: a loading drawable, a failure drawable, no_pic for an empty URL, memory
 * and disk caching, and RGB_565 bitmaps. getView reuses cells through a ViewHolder tag and always
 * passes the image view to the loader, with a null URI when the product has no show image. setData
 * replaces the list reference without notifying the view.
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

import zenrevik.been.MarketProduct;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.http.ImageLoadTask;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private Context context;
	private List<MarketProduct> lists;
	/**
	 * Reassigned on each getView call to the holder of the cell being bound, so it holds no state
	 * between cells.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;
	private ImageLoadTask loadTask;
	public ProductAdapter(List<MarketProduct> lists,Context context){
		this.lists = lists;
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

	@Override
	public int getCount() {
		
		return lists.size();
	}

	/**
	 * Replaces the reference only; the grid shows the new list after notifyDataSetChanged.
	 */
	public void setData(List<MarketProduct> lists){
		this.lists = lists;
	}
	@Override
	public Object getItem(int position) {
	
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an item's id changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means no cell can be reused: inflate product_items and keep its three
		// child views in a ViewHolder tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_items, null);
			holder.product_img = (ImageView) convertView
					.findViewById(R.id.product_img);
			holder.pro_name = (TextView) convertView
					.findViewById(R.id.pro_name);
			holder.pro_price = (TextView) convertView
					.findViewById(R.id.pro_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Name and price are set on every bind, so a reused cell never keeps another product's
		// text.
		holder.pro_name.setText(lists.get(position).getProductName());
		holder.pro_price.setText("￥"+lists.get(position).getProductPrice());
		if (lists.get(position).getProductShowImg() != null) {
			
			MainFragmentActivity.imageLoader.displayImage(lists.get(position).getProductShowImg().getUrl(), 
					holder.product_img,options);
		} else {
			// No URL: the loader shows no_pic, so a recycled row drops another product's picture.
			MainFragmentActivity.imageLoader.displayImage(null, holder.product_img, options);
		}
		
		return convertView;
	}

	class ViewHolder {

		ImageView product_img;
		TextView pro_name;
		TextView pro_price;
	}
}
