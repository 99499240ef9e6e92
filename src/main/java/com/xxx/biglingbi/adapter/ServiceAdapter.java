/*
 * Supplies the pages of a service menu. getCount returns the page count passed to the constructor.
 * At position 0, getView inflates bm_layout and sends taps on its seven LinearLayout tiles to this
 * adapter's onClick. onClick switches on the tapped view's id; only cx_linear has a case, and it
 * starts HotelActivity with the adapter's context.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.HotelActivity;

public class ServiceAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Page count that getCount reports to the host.
	 */
	private int PageNum;

	/**
	 * PageNum is an Integer unboxed into the int field, so a null argument throws
	 * NullPointerException.
	 */
	public ServiceAdapter(Context context, Integer PageNum) {
		this.mContext = context;
		this.PageNum = PageNum;
	}

	@Override
	public int getCount() {

		return PageNum;
	}

	@Override
	public Object getItem(int position) {

		// Items carry no data: the position itself stands in as the item.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For position 0 a fresh bm_layout is inflated on every call, ignoring convertView, and
		// listeners are attached to the new views each time.
		switch (position) {
		case 0:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bm_layout, null);
			LinearLayout cx_linear = (LinearLayout) convertView
					.findViewById(R.id.cx_linear);
			// Each tile uses the same listener, this adapter; onClick tells the tiles apart by
			// view id.
			cx_linear.setOnClickListener(this);
			LinearLayout tg_linear = (LinearLayout) convertView
					.findViewById(R.id.tg_linear);
			tg_linear.setOnClickListener(this);
			LinearLayout zf_linear = (LinearLayout) convertView
					.findViewById(R.id.zf_linear);
			zf_linear.setOnClickListener(this);
			LinearLayout dc_linear = (LinearLayout) convertView
					.findViewById(R.id.dc_linear);
			dc_linear.setOnClickListener(this);
			LinearLayout es_linear = (LinearLayout) convertView
					.findViewById(R.id.es_linear);
			es_linear.setOnClickListener(this);
			LinearLayout sc_linear = (LinearLayout) convertView
					.findViewById(R.id.sc_linear);
			sc_linear.setOnClickListener(this);
			LinearLayout zs_linear = (LinearLayout) convertView
					.findViewById(R.id.zs_linear);
			zs_linear.setOnClickListener(this);
			break;

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cx_linear:
			// The adapter's context starts the activity, so it must be a context that can start
			// activities within a task, such as an Activity.
			mContext.startActivity(new Intent(mContext,HotelActivity.class));
			break;


		default:
			break;
		}
	}

}
