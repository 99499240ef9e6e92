/*
 * Serves a fixed list of prebuilt Views as pager pages. A page's view is added to the container
 * when the pager needs it, is itself used as the page key, and is removed again when the page
 * leaves the pager's range.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home service panel: one page per view handed in.
 */
public class BMFragAdapter extends PagerAdapter {

	private List<View> views;
	private Context context;

	public BMFragAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so comparing by identity is enough to match a
		// page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
