/*
 * Lists the drawables of a given list of ImageViews, one full-width row each, building rows in
 * code with no layout file. A recycled convertView is assumed to be an ImageView made here, and
 * only its drawable is replaced on each bind.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The product's images, one row each. The given ImageViews already sit in the carousel, so each
 * row is a new ImageView showing the same drawable.
 */
public class ProductDetailAdapter extends BaseAdapter {
	private List<ImageView> lists;
	private Context context;

	public ProductDetailAdapter(List<ImageView> lists, Context context) {
		this.lists = lists;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// A ListView child needs AbsListView.LayoutParams. The width fills the list and the
			// height wraps the picture.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// With adjustViewBounds the height follows the drawable's aspect ratio. For example, a
			// 400x200 picture in a 1080-wide row with no padding comes out 540 high.
			imageView.setAdjustViewBounds(true);
		}
		imageView.setImageDrawable(lists.get(position).getDrawable());
		return imageView;
	}
}
