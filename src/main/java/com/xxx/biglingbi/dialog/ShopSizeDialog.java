/*
 * Lets the user pick one of six fixed quantity and price packages from a list. onCreate builds the
 * rows in setData and attaches the click listener. A tap sends the chosen quantity and then its
 * price, both as text, to the CallBackPrice given to the constructor, and then closes the dialog.
 */
package com.xxx.biglingbi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ShopPriceAdapter;
import com.xxx.biglingbi.been.ShopPriceBeen;

import java.util.ArrayList;
import java.util.List;

public class ShopSizeDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView shop_size_list;
	private Context context;
	private ShopPriceAdapter adapter;
	private List<ShopPriceBeen> priceBeens;
	CallBackPrice callBackPrice;

	public ShopSizeDialog(Context context,CallBackPrice callBackPrice) {
		super(context);
		this.context = context;
		this.callBackPrice = callBackPrice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_size_dialog);
		shop_size_list = (ListView) findViewById(R.id.shop_size_list);
		setData();
		shop_size_list.setOnItemClickListener(this);
	}

	/**
	 * Builds the rows in rising order: 10 for 5.0, 30 for 10.0, 50 for 20.0, 100 for 30.0, 200 for
	 * 50.0 and 500 for 100.0. A list position indexes this same order.
	 */
	private void setData() {
		priceBeens = new ArrayList<>();
		ShopPriceBeen priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(10);
		priceBeen.setPrice(5.0);
		priceBeens.add(priceBeen);
		priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(30);
		priceBeen.setPrice(10.0);
		priceBeens.add(priceBeen);
		priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(50);
		priceBeen.setPrice(20.0);
		priceBeens.add(priceBeen);
		priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(100);
		priceBeen.setPrice(30.0);
		priceBeens.add(priceBeen);
		priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(200);
		priceBeen.setPrice(50.0);
		priceBeens.add(priceBeen);
		priceBeen = new ShopPriceBeen();
		priceBeen.setProductNum(500);
		priceBeen.setPrice(100.0);
		priceBeens.add(priceBeen);
		// Must run after shop_size_list is bound in onCreate, because the adapter is set on it
		// here.
		adapter = new ShopPriceAdapter(priceBeens, context);
		shop_size_list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The numbers become strings by concatenation. Tapping row 0 sends "10" and then "5.0",
		// since the double keeps its decimal point.
		callBackPrice.ShopSize(priceBeens.get(position).getProductNum()+"");
		callBackPrice.SizePrice(priceBeens.get(position).getPrice()+"");
		 dismiss();
	}
	/**
	 * ShopSize is called first and SizePrice second, and both happen before the dialog closes.
	 */
	public interface CallBackPrice{
		
		public void ShopSize(String size);
		public void SizePrice(String price);
	}
}
