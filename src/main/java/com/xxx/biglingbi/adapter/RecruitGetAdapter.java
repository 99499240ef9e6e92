/*
 * Binds Recruit entries to item_recruit rows, showing job name, wage level and company name;
 * PartTimeJobAdapter fills the same layout with PartTimeJob fields. Rows are reused through a
 * ViewHolder kept as the row tag, and setData swaps the list reference without notifying the view.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.Recruit;

import com.xxx.biglingbi.R;

import java.util.List;

public class RecruitGetAdapter extends BaseAdapter {
	private Context context;
	private List<Recruit> list;
	/**
	 * Reassigned to the current row's holder on every getView call.
	 */
	private ViewHolder holder;
	public RecruitGetAdapter(List<Recruit> list,Context context){
		this.list = list;
		this.context = context;
	}
	/**
	 * Replaces the reference only; notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setData(List<Recruit> list){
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
	
		// Position is used as the id, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// New rows look up their four child views once and keep them in the tag; reused rows read
		// them back from it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit, null);
			holder.recruit_name = (TextView) convertView.findViewById(R.id.recruit_name);
			holder.recruit_price = (TextView) convertView.findViewById(R.id.recruit_price);
			holder.recruit_company = (TextView) convertView.findViewById(R.id.recruit_company);
			holder.recruit_top = (ImageView) convertView.findViewById(R.id.recruit_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three texts are set on every bind, so reused rows show only the current recruit's
		// data.
		holder.recruit_name.setText(list.get(position).getJobName());
		holder.recruit_price.setText(list.get(position).getWageLevel());
		holder.recruit_company.setText(list.get(position).getCompanyName());
		
		return convertView;
	}
	
	class ViewHolder {
		
		TextView recruit_name;
		TextView recruit_price;
		TextView recruit_company;
		ImageView recruit_top;
	}
}
