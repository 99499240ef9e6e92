/*
 * Lists carpool posts, one row per CarPool, showing the route, the start time and which kind of
 * post it is. The constructor takes the current date once from XUtil.getYMD. Every bind compares
 * each post's start fields against that stored value with Utils.contrastsTime, so the comparison
 * uses the time the adapter was built, not the time of drawing. When that comparison returns
 * false, the title gets the suffix 已发车.
 */
package com.xxx.biglingbi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.CarPool;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

import java.util.List;

import util.XUtil;

/**
 * 功能描述：拼车的
 * 
 */
public class CarPoolAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	private Context context;
	private List<CarPool> lists;
	/**
	 * Set only in the constructor; rows bound later still compare against this value.
	 */
	private int[] date;

	public CarPoolAdapter(List<CarPool> lists, Context context) {
		this.lists = lists;
		this.context = context;
		XUtil xUtil = new XUtil();
		date = xUtil.getYMD(); // 获取时间
	}

	public void setData(List<CarPool> lists) {
		this.lists = lists;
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

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarPool carPool = lists.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_carpool, null);
			
			viewHolder.is_top = (ImageView)convertView.findViewById(R.id.is_top); // 是否置顶
			viewHolder.car_type_img = (ImageView)convertView.findViewById(R.id.car_type_img); // 拼车类型
			viewHolder.carpool_tittle = (TextView)convertView.findViewById(R.id.carpool_tittle); // 拼车标题
			viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time); // 出发时间
			viewHolder.carpool_type = (TextView)convertView.findViewById(R.id.carpool_type); // 拼车类型 -- 人找车 ， 车找人
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Utils utils = new Utils();
		boolean notDeparted = utils.contrastsTime(date, 
				carPool.getStartYear(), carPool.getStartMonth(), carPool.getStartDay(),
				carPool.getStartHour(), carPool.getStartMinute());
		
		if (notDeparted) {
			viewHolder.carpool_tittle.setText(carPool.getStartPlace()+"-"+carPool.getEndPlace());
		} else {
			viewHolder.carpool_tittle.setText(carPool.getStartPlace()+"-"+carPool.getEndPlace()+"(已发车)");
		}
		// The numbers are joined as they are, with no zero padding, so a minute of 7 shows as
		// ":7", not ":07".
		viewHolder.start_time.setText("出发时间:"+carPool.getStartYear()+"-"+carPool.getStartMonth()+"-"+
						carPool.getStartDay()+" "+carPool.getStartHour()+":"+carPool.getStartMinute());
		
		// Only the string "2" shows 人找车; any other type string shows 车找人.
		if (carPool.getCarPoolType().equals("2")) {
			viewHolder.carpool_type.setText("人找车");
		} else {
			viewHolder.carpool_type.setText("车找人");
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView is_top; // 是否置顶
		ImageView car_type_img; // 拼车类型
		TextView carpool_tittle; // 标题
		TextView start_time; // 出发时间
		TextView carpool_type; // 拼车类型
	}

}
