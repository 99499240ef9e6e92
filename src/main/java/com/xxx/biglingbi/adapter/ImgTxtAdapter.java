/*
 * Binds lists whose items each carry a text and an optional BmobFile picture. Subclasses say only
 * how to read those two values from their item type, and getView does the rest. Each
 * push_detail_item row keeps its views in a holder stored in its tag. The text is always set; the
 * picture view is shown and loaded from the file's URL when a file exists, and is hidden
 * otherwise.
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

import cn.bmob.v3.datatype.BmobFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xxx.biglingbi.R;

import java.util.List;

/**
 * Rows of a picture and its text, the rows of a pushed article and of an advert's detail. Pictures
 * go through the shared ImageLoader that MainFragmentActivity (and PushActivity) initialise.
 */
public abstract class ImgTxtAdapter<T> extends BaseAdapter {

	private List<T> list;
	private Context context;
	/**
	 * Holds the holder of the row currently being bound; every getView call overwrites it.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;

	public ImgTxtAdapter(List<T> list, Context context) {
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

	/** The text of a row. */
	abstract String getTxt(T item);

	/** The picture of a row, or null for none. */
	abstract BmobFile getImg(T item);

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
			convertView = LayoutInflater.from(context).inflate(R.layout.push_detail_item, null);
			holder = new ViewHolder();
			holder.push_img = (ImageView) convertView.findViewById(R.id.push_img);
			holder.push_txt = (TextView) convertView.findViewById(R.id.push_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = list.get(position);
		holder.push_txt.setText(getTxt(item));
		// Visibility is set in both branches because rows are recycled. A row that last hid its
		// picture must be made visible again, and the reverse, or the old state carries over.
		if (getImg(item) != null) {
			holder.push_img.setVisibility(View.VISIBLE);
			// getImg is called a second time here, so a subclass must return the same file on each
			// call for one item.
			ImageLoader.getInstance().displayImage(getImg(item).getFileUrl(), holder.push_img, options);
		} else {
			// GONE rather than INVISIBLE, so a text-only row takes no space for the picture.
			holder.push_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView push_img;
		TextView push_txt;
	}
}
