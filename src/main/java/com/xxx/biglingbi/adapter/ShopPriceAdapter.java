/*
 * Binds ShopPriceBeen tiers to shop_price_item rows through a holder in each row's tag, turning
 * both numbers into text on every bind. Neither value is range-checked, so a zero count or price
 * is shown as it is.
 */
package com.xxx.biglingbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.been.ShopPriceBeen;

import java.util.List;

/**
 * Rows of ShopSizeDialog: the shop size as "N件以下" and its price.
 */
public class ShopPriceAdapter extends BaseAdapter {

	private List<ShopPriceBeen> list;
	private Context context;
	/**
	 * Holds the holder of the row being bound; getView overwrites it on every call.
	 */
	private ViewHolder holder;

	public ShopPriceAdapter(List<ShopPriceBeen> list, Context context) {
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_price_item, null);
			holder = new ViewHolder();
			holder.shop_size = (TextView) convertView.findViewById(R.id.shop_size);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The int count is joined to the suffix, so 50 becomes "50件以下".
		holder.shop_size.setText(list.get(position).getProductNum() + "件以下");
		// The price is a double and takes Java's string form, so 12.5 shows as "￥12.5" and 30 as
		// "￥30.0". No rounding or currency formatting is done.
		holder.shop_price.setText("￥" + list.get(position).getPrice());
		return convertView;
	}

	class ViewHolder {
		TextView shop_size;
		TextView shop_price;
	}
}
