/*
 * Binds PartTimeJob entries to item_recruit rows, the layout RecruitGetAdapter also uses, showing
 * title, price and company name. Rows are reused through a ViewHolder stored as the row tag.
 * setData swaps the list reference without notifying the view, so the caller must call
 * notifyDataSetChanged for the list to refresh.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.PartTimeJob;

import com.xxx.biglingbi.R;

import java.util.List;

public class PartTimeJobAdapter extends BaseAdapter {
	private Context context;
	private List<PartTimeJob> partTimeJobs;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it holds no state
	 * across rows.
	 */
	private ViewHolder holder;
	public PartTimeJobAdapter(List<PartTimeJob> partTimeJobs,Context context){
		this.partTimeJobs = partTimeJobs;
		this.context = context;
	}
	/**
	 * Swaps the reference only; the list shows the new data after notifyDataSetChanged.
	 */
	public void setData(List<PartTimeJob> partTimeJobs){
		this.partTimeJobs = partTimeJobs;
	}
	@Override
	public int getCount() {
		return partTimeJobs.size();
	}

	@Override
	public Object getItem(int position) {
	
		return partTimeJobs.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// New rows get a ViewHolder with their four child views looked up once; recycled rows take
		// the holder back from their tag.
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

		// All three texts are rewritten on every bind, so a reused row never keeps another job's
		// title, price or company.
		holder.recruit_name.setText(partTimeJobs.get(position).getPartJobTittle());
		holder.recruit_price.setText(partTimeJobs.get(position).getPartJobPrice());
		holder.recruit_company.setText(partTimeJobs.get(position).getCampanyName());
		return convertView;
	}
	
	class ViewHolder {
		
		TextView recruit_name;
		TextView recruit_price;
		TextView recruit_company;
		ImageView recruit_top;
	}
}
