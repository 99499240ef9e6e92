/*
 * Product editing screen: it fetches a product's details over HTTP using the "proId" extra, then
 * shows the name and the picture list in two grids. Those two grids share a single adapter and
 * list. A style list is filled with three sample rows plus a footer that appends blank rows. The
 * photo buttons open the AllPic picker. On return, onRestart reads the static AllPic.SELECT_PIC_OK
 * and AllPic.filelist, appends the picked files and resets the flag. onCreate must read productId
 * before setData and find the views before any step that uses them.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import callback.RequestResultCallBack;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.AddProductStyleAdapter;
import com.xxx.biglingbi.adapter.CompileProductTittlePhotoAdapter;
import com.xxx.biglingbi.been.ProductDetailBeen;
import com.xxx.biglingbi.been.ProductStyleBeen;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestConnect;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.util.JsonUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑商品
 */
public class CompileProductActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ImageView shop_back_img,add_tittle_photo,add_product_photo;

	private GridView product_bg_list, product_detail_list;

	private EditText product_edittext;

	private ListView product_style_list;

	private CheckBox is_dztj, is_by;

	private Button sold_out_btn, delete_product_btn;

	private CompileProductTittlePhotoAdapter adapter;

	/**
	 * Null until the detail request succeeds; afterwards it is the list behind the adapter shared
	 * by both grids, and picked photos are appended to it.
	 */
	private List<String> strList;

	private String productId = null;

	private AddProductStyleAdapter productStyleAdapter;

	/**
	 * Backs the style adapter; a footer tap appends a blank entry to this same list.
	 */
	private List<ProductStyleBeen> lists;

	private RelativeLayout add_rela, bj_rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.compile_product_activity);

		// The launching Intent must carry a "proId" string, because setData builds its request
		// from it.
		productId = getIntent().getExtras().getString("proId");

		initView();
		setData();
		setStyleData();
		initListener();
	}

	private void initView() {
		shop_back_img = (ImageView) findViewById(R.id.shop_back_img);
		product_bg_list = (GridView) findViewById(R.id.product_bg_list);
		product_detail_list = (GridView) findViewById(R.id.product_detail_list);
		product_edittext = (EditText) findViewById(R.id.product_edittext);
		product_style_list = (ListView) findViewById(R.id.product_style_list);
		is_dztj = (CheckBox) findViewById(R.id.is_dztj);
		is_by = (CheckBox) findViewById(R.id.is_by);
		bj_rela = (RelativeLayout) findViewById(R.id.bj_rela);
		sold_out_btn = (Button) findViewById(R.id.sold_out_btn);
		delete_product_btn = (Button) findViewById(R.id.delete_product_btn);
		add_tittle_photo=(ImageView) findViewById(R.id.add_tittle_photo);
		add_product_photo=(ImageView) findViewById(R.id.add_product_photo);
	}

	private void initListener() {
		shop_back_img.setOnClickListener(this);
		bj_rela.setOnClickListener(this);
		sold_out_btn.setOnClickListener(this);
		delete_product_btn.setOnClickListener(this);
		product_bg_list.setOnItemClickListener(this);
		product_detail_list.setOnItemClickListener(this);
		product_style_list.setOnItemClickListener(this);
		is_dztj.setOnCheckedChangeListener(this);
		is_by.setOnCheckedChangeListener(this);
		add_tittle_photo.setOnClickListener(this);
		add_product_photo.setOnClickListener(this);
	}

	private void setData() {
		// REQUEST_DETAIL is passed to HttpHelper as given. If the request fails, fail does nothing and both
		// grids are left without an adapter.
		new HttpHelper(this, RequestTag.REQUEST_DETAIL, RequestConnect.getProductDetail(productId), true,
				new RequestResultCallBack() {

					@Override
					public void success(String result) {
						ProductDetailBeen detailBeen = JsonUtil.getProductDetail(result);
						product_edittext.setText(detailBeen.getiName());
						strList = detailBeen.getItemPictureList();
						// Both grids get the same adapter instance, so one notifyDataSetChanged
						// refreshes both.
						adapter = new CompileProductTittlePhotoAdapter(strList, CompileProductActivity.this);
						product_bg_list.setAdapter(adapter);
						product_detail_list.setAdapter(adapter);
					}

					@Override
					public void fail(String errMsg) {

					}
				});
	}

	private void setStyleData() {
		// Builds three placeholder rows, for example 型号0, 价格0 and 库存 0 for j = 0. When j reaches
		// 2, all three are in the list, and the footer and adapter are attached once.
		lists = new ArrayList<ProductStyleBeen>();
		for (int j = 0; j < 3; j++) {
			String xh = "型号" + j;
			String price = "价格" + j;
			String kc = "库存 " + j;
			ProductStyleBeen productStyleBeen = new ProductStyleBeen();
			productStyleBeen.setXhString(xh);
			productStyleBeen.setPriceString(price);
			productStyleBeen.setKcString(kc);
			lists.add(productStyleBeen);
			if (j == 2) {
				final View view = LayoutInflater.from(this).inflate(R.layout.list_foot_view, null);
				// The footer is added before setAdapter, which ListView requires on older Android
				// versions.
				product_style_list.addFooterView(view);
				add_rela=(RelativeLayout) view.findViewById(R.id.add_rela);
				add_rela.setOnClickListener(this);
				productStyleAdapter=new AddProductStyleAdapter(lists, this, new AddProductStyleAdapter.DeleteCallBack() {
					
					@Override
					public void deleteItem() {
						// After a row is deleted, the list height is measured again, with the
						// footer included.
						Utils.setListViewHeightBasedOnChildren2(product_style_list, view);
					}
				});
				product_style_list.setAdapter(productStyleAdapter);
				Utils.setListViewHeightBasedOnChildren2(product_style_list, view);
			}
		}

		// The Handler is created on the main thread, so the list becomes visible on the UI thread
		// 1000 ms after setup.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				product_style_list.setVisibility(View.VISIBLE);
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back_img:
			finish();
			break;
		case R.id.add_tittle_photo://添加商品主图
			Intent intent = new Intent(CompileProductActivity.this, AllPic.class);
			// The title picker allows up to 4 photos and the detail picker up to 20. onRestart
			// looks for SELECT_PIC_OK equal to the "activity" tag followed by "true".
			intent.putExtra("canSelectNum", 4);
			intent.putExtra("activity", "tittle_photo");
			// alreadyPic is a one-element list whose only element is an empty list.
			intent.putParcelableArrayListExtra("alreadyPic", new ArrayList(Collections.singletonList(new ArrayList<String>())));
			startActivity(intent);
			break;
		case R.id.add_product_photo://添加商品介绍图片
			Intent intent2 = new Intent(CompileProductActivity.this, AllPic.class);
			intent2.putExtra("canSelectNum", 20);
			intent2.putExtra("activity", "product_photo");
			intent2.putParcelableArrayListExtra("alreadyPic", new ArrayList(Collections.singletonList(new ArrayList<String>())));
			startActivity(intent2);
			break;
		case R.id.add_rela:
			// The same list is handed back to the adapter. The height is then recomputed using the
			// tapped footer view.
			lists.add(new ProductStyleBeen());
			productStyleAdapter.setData(lists);
			productStyleAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren2(product_style_list, v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Both tags lead to the same method, so title and detail picks end up in the same strList.
		if(AllPic.SELECT_PIC_OK.equals("tittle_phototrue")){
			addPickedPhotos();
		}
		if(AllPic.SELECT_PIC_OK.equals("product_phototrue")){
			addPickedPhotos();
		}
	}

	// Both grids show strList: the picked files join it once, as file:// URIs for the image loader.
	private void addPickedPhotos() {
		// This depends on the detail request having already succeeded, since strList and adapter
		// are set only there.
		for (String file : AllPic.filelist) {
			strList.add("file://" + file);
		}
		// The flag is reset so that a later restart without a new pick does not add the same files
		// again.
		AllPic.SELECT_PIC_OK = "false";
		adapter.notifyDataSetChanged();
	}

}
