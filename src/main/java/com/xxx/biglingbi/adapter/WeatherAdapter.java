/*
 * Binds WeekWeatherBeen days to weather_item rows through a holder in each row's tag, reading the
 * bean's public fields directly. Two of the four views join two fields with one space between
 * them; the other two show a single field unchanged.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.been.WeekWeatherBeen;

import java.util.List;

/**
 * One row per forecast day: date and weekday, weather, temperature, wind.
 */
public class WeatherAdapter extends BaseAdapter {
	private List<WeekWeatherBeen> lists;
	private Context context;
	/**
	 * Holds the holder of the row being bound right now; every getView call overwrites it.
	 */
	private ViewHolder holder;

	public WeatherAdapter(List<WeekWeatherBeen> lists, Context context) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.weather_item, null);
			holder.weather_days = (TextView) convertView.findViewById(R.id.weather_days);
			holder.weather_txt = (TextView) convertView.findViewById(R.id.weather_txt);
			holder.weather_temperature = (TextView) convertView.findViewById(R.id.weather_temperature);
			holder.weather_wind = (TextView) convertView.findViewById(R.id.weather_wind);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeekWeatherBeen been = lists.get(position);
		// days and week are joined by string concatenation, so a null in either field shows as the
		// literal text null.
		holder.weather_days.setText(been.days + " " + been.week);
		// Passed straight to setText, so a null weather field leaves the view empty rather than
		// showing null.
		holder.weather_txt.setText(been.weather);
		holder.weather_temperature.setText(been.temperature);
		// wind and winp are joined by one space, with the same literal null for a missing field.
		holder.weather_wind.setText(been.wind + " " + been.winp);
		return convertView;
	}

	class ViewHolder {
		TextView weather_days;
		TextView weather_txt;
		TextView weather_temperature;
		TextView weather_wind;
	}
}
