/*
 * Shop page on a plain Activity. onCreate binds the views and listeners, then fills the logo from
 * the picurl extra, a fixed message, two delivery-promise labels and the title from the shopname
 * extra. The image options are built in initListener and used by setDatas, so that call order in
 * onCreate matters. The back image closes the page, the view-all text opens
 * ManagerProductActivity, and item clicks open ProductDetailActivity only for a grid whose adapter
 * is a ProductAdapter.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.RequestResultCallBack;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ProductAdapter;
import com.xxx.biglingbi.adapter.SellerPromisedAdapter;
import com.xxx.biglingbi.been.HotProdeuctBeen;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.view.ProductDetailScrollView;

import java.util.ArrayList;
import java.util.List;

public class ShopMessageActivity extends Activity implements View.OnClickListener,ProductDetailScrollView.OnScrollChangedListener,AdapterView.OnItemClickListener{
	private ProductDetailScrollView shop_scroll;
	private ImageView shop_back_img;
	private ImageView shop_logos;
	private TextView shop_names;
	private TextView shop_message;
	private GridView fine_servise;
	private GridView shop_manager_recommend;
	private GridView sale_price;
	private RelativeLayout top_bg;
	private TextView look_all_product;
	private TextView shop_name_alpha;
	private DisplayImageOptions options;
	private SellerPromisedAdapter adapter;
	private ProductAdapter productAdapter;
	private List<HotProdeuctBeen> lists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_message_activity);
		initView();
		initListener();
		setDatas();
		setSeller();
		// getExtras() returns null when the intent carries no extras, so callers must supply
		// shopname and also picurl, which setDatas reads.
		shop_names.setText(getIntent().getExtras().getString("shopname"));
	}
	private void initView() {
		shop_scroll = (ProductDetailScrollView) findViewById(R.id.shop_scroll);
		shop_back_img = (ImageView) findViewById(R.id.shop_back_img);
		shop_logos = (ImageView) findViewById(R.id.shop_logos);
		shop_names = (TextView) findViewById(R.id.shop_names);
		shop_message = (TextView) findViewById(R.id.shop_message);
		fine_servise = (GridView) findViewById(R.id.fine_servise);
		shop_manager_recommend = (GridView) findViewById(R.id.shop_manager_recommend);
		sale_price = (GridView) findViewById(R.id.sale_price);
		top_bg = (RelativeLayout) findViewById(R.id.top_bg);
		look_all_product = (TextView) findViewById(R.id.look_all_product);
		shop_name_alpha = (TextView) findViewById(R.id.shop_name_alpha);
	}
	private void initListener() {
		shop_back_img.setOnClickListener(this);
		shop_scroll.setOnScrollListener(this);
		shop_logos.setOnClickListener(this);
		look_all_product.setOnClickListener(this);
		fine_servise.setOnItemClickListener(this);
		sale_price.setOnItemClickListener(this);
		// Every placeholder, for loading, failure and empty URI, is the launcher icon, and images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	private void setDatas() {
		MainFragmentActivity.imageLoader.displayImage(getIntent().getExtras().getString("picurl"), shop_logos,options);
		shop_message.setText("更多进口商品即将上市，欢迎关注本店");
		getRecommendData();
	}
	private void getRecommendData() {
	}
	/**
	 * Sends a request through HttpHelper tagged RequestTag.REQUEST_SALE. Both callback bodies are
	 * empty, so neither result changes the page.
	 */
	private void getSalePrice() {
		new HttpHelper(this, RequestTag.REQUEST_SALE,
				"http://203.0.113.10:813/API/shop.asmx/GetHpHotCommodity?apEName=PHONE_HOME_BANNER",false , new RequestResultCallBack() {
			@Override
			public void success(String jObject) {
			}
			@Override
			public void fail(String errMsg) {
			}
		});
	}
	/**
	 * Fills fine_servise with two fixed delivery-promise labels through SellerPromisedAdapter.
	 */
	private void setSeller() {
		List<String> lists = new ArrayList<String>();
		lists.add("当天到货");
		lists.add("3天内到货");
		adapter = new SellerPromisedAdapter(lists, this);
		fine_servise.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.shop_back_img:
			finish();
			break;
		case R.id.look_all_product:
			startActivity(new Intent(this,ManagerProductActivity.class));
			break;
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		setScrollAlphaAnim(t, oldt);
	}

	private void setScrollAlphaAnim(int t, int oldt) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getAdapter()  instanceof ProductAdapter){
			Intent intent = new Intent(this,ProductDetailActivity.class);
			startActivity(intent);
		}
	}

}
