/*
 * Binds MarketTypeBeen items to market_type_item tiles, with a holder in each tile's tag so the
 * three child views are found once per inflated tile. Every bind copies three values from the bean
 * into the tile: the icon drawable, getMarketName and getMarketTittle.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.been.MarketTypeBeen;

import java.util.List;

/**
 * Shop category tiles: icon, name and subtitle. The icon is taken from the drawable of the
 * bean's ImageView, so that view is never given a second parent.
 */
public class MarketTypeAdapter extends BaseAdapter {
	private Context context;
	private List<MarketTypeBeen> lists;
	/**
	 * Holds the holder of the tile being bound right now; every getView call overwrites it.
	 */
	private ViewHolder holder;

	public MarketTypeAdapter(Context context, List<MarketTypeBeen> lists) {
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is created before inflation but filled right after, so its fields are set
			// before any read.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.market_type_item, null);
			holder.market_type_img = (ImageView) convertView.findViewById(R.id.market_type_img);
			holder.market_type_name = (TextView) convertView.findViewById(R.id.market_type_name);
			holder.market_type_tittle = (TextView) convertView.findViewById(R.id.market_type_tittle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketTypeBeen been = lists.get(position);
		// The bean's ImageView must already hold its drawable when the tile binds. A null drawable
		// leaves the tile's icon empty.
		holder.market_type_img.setImageDrawable(been.getImageView().getDrawable());
		holder.market_type_name.setText(been.getMarketName());
		holder.market_type_tittle.setText(been.getMarketTittle());
		return convertView;
	}

	class ViewHolder {
		ImageView market_type_img;
		TextView market_type_name;
		TextView market_type_tittle;
	}
}
