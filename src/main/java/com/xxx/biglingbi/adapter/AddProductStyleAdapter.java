/*
 * Lets the user edit the model, price and stock of each ProductStyleBeen in a list, one row per
 * item. Each inflated row gets three SaveWatchers once, and all of them share the row's
 * ViewHolder. Every bind points the holder at the current item, so typing is written into
 * whichever item the row shows at that moment. The delete button removes the item from the list
 * the caller passed in, redraws, and then calls deleteCallBack.
 */
package com.xxx.biglingbi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.been.ProductStyleBeen;

import java.util.List;

/**
 * 功能描述：配置产品的型号,价格以及库存
 */
public class AddProductStyleAdapter extends BaseAdapter{

	private List<ProductStyleBeen> lists;
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * Called on every delete tap with no null check, so it must be non-null.
	 */
	public DeleteCallBack deleteCallBack; // 删除型号回调

	public AddProductStyleAdapter(List<ProductStyleBeen> lists, Context context, DeleteCallBack deleteCallBack) {
		this.lists = lists;
		this.context = context;
		this.deleteCallBack = deleteCallBack;
	}

	/**
	 * Only swaps the list reference; the rows change only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<ProductStyleBeen> lists) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.set_style_list, null);
			viewHolder.add_product_xh = (EditText) convertView.findViewById(R.id.add_product_xh);
			viewHolder.add_product_price = (EditText) convertView.findViewById(R.id.add_product_price);
			viewHolder.add_product_kc = (EditText) convertView
					.findViewById(R.id.add_product_kc);
			viewHolder.delete_product_style = (ImageView) convertView.findViewById(R.id.delete_product_style);
			// The number passed picks which setter the watcher uses; these watchers stay on this
			// row's views for as long as the row is recycled.
			viewHolder.add_product_xh.addTextChangedListener(new SaveWatcher(viewHolder, 0));
			viewHolder.add_product_price.addTextChangedListener(new SaveWatcher(viewHolder, 1));
			viewHolder.add_product_kc.addTextChangedListener(new SaveWatcher(viewHolder, 2));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// All three fields are set on every bind, because a recycled row still shows the previous
		// item's text. The row's item is set first, so the watchers save what is typed into it.
		viewHolder.been = lists.get(position);
		// setText fires the watchers attached at inflation, which write the same text straight
		// back into the item just bound.
		viewHolder.add_product_xh.setText(lists.get(position).getXhString());
		viewHolder.add_product_price.setText(lists.get(position).getPriceString());
		viewHolder.add_product_kc.setText(lists.get(position).getKcString());

		viewHolder.delete_product_style.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes from the caller's own list object, so the caller already sees the
				// smaller list when deleteItem runs after the redraw.
				lists.remove(position);
				AddProductStyleAdapter.this.notifyDataSetChanged();
				deleteCallBack.deleteItem();
			}
		});
		return convertView;
	}

	class ViewHolder {
		EditText add_product_xh;
		EditText add_product_price;
		EditText add_product_kc;
		ImageView delete_product_style;
		ProductStyleBeen been; // 当前行的型号
	}

	/**
	 * Saves what is typed into a field (0 model, 1 price, 2 stock) to the row's item, so rebinding
	 * the row shows it again.
	 */
	class SaveWatcher implements TextWatcher {
		private ViewHolder holder;
		private int field;

		SaveWatcher(ViewHolder holder, int field) {
			this.holder = holder;
			this.field = field;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (field == 0) {
				holder.been.setXhString(s.toString());
			} else if (field == 1) {
				holder.been.setPriceString(s.toString());
			} else {
				// Any field number other than 0 or 1 writes the stock value.
				holder.been.setKcString(s.toString());
			}
		}
	}
	
	/**
	 * 功能描述：删除型号时的回调
	 */
	public interface DeleteCallBack{
		public void deleteItem();
	}

}
