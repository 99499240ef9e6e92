/*
 * Lists the shops of one type, named by the "shoptype" extra, and opens a shop's detail screen
 * when an item is tapped. onCreate shows the type in the header. getShopData then requests the
 * shop list with that name in the query, parses the reply's "data" array into TypeShopBeen objects
 * and sets them into a ShopTypeAdapter. The lists field is shared between the reply handler and
 * the item click, which reads the tapped position from it to fill the extras for
 * ShopMessageActivity.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import callback.RequestResultCallBack;

import com.alibaba.fastjson.JSON;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ShopTypeAdapter;
import com.xxx.biglingbi.been.TypeShopBeen;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeMarketActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private ImageView shop_back_img;//返回
	private TextView shop_type;//店铺类型
	private ListView shop_list;//店铺列表
	
	private List<TypeShopBeen> lists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_market_activity);
		initView();
		initListener();
		
		// Expects the intent to carry extras. The header text set here is also what getShopData
		// sends as the name.
		Bundle bundle = this.getIntent().getExtras();
		shop_type.setText(bundle.getString("shoptype"));
		
		getShopData();
		
	}
	private void initView() {
		shop_back_img = (ImageView) findViewById(R.id.shop_back_img);
		shop_type = (TextView) findViewById(R.id.shop_type);
		
		shop_list = (ListView) findViewById(R.id.shop_list);
	}
	private void initListener() {
		shop_back_img.setOnClickListener(this);
		shop_list.setOnItemClickListener(this);
	}
	private void getShopData() {
		// The type name is read back from shop_type and passed through Uri.encode, so spaces and
		// non-ASCII characters are percent-encoded in the name parameter.
		new HttpHelper(TypeMarketActivity.this, RequestTag.QUEST_GETSHOPS,
				"http://203.0.113.10:818/WebApi/LocalLife.asmx/GetdistanceinfoByEquipmentNo?equipmentNo=00364&name=" + Uri.encode(shop_type.getText().toString()), true, new RequestResultCallBack() {
			
			@Override
			public void success(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String temp = object.getString("data");
					lists = JSON.parseArray(temp, TypeShopBeen.class);
					// Copied into a new ArrayList, which both the adapter and the item click then
					// use.
					lists = new ArrayList<TypeShopBeen>(lists);
					// An empty result sets no adapter, so the list stays blank and no item can be
					// clicked.
					if(lists.size() != 0){
						ShopTypeAdapter adapter = new ShopTypeAdapter(lists, TypeMarketActivity.this);
						shop_list.setAdapter(adapter);
					}
					
				} catch (JSONException e) {
					// Malformed JSON, or a reply without "data", is logged and shown as a request
					// error; lists keeps its earlier value. fail does nothing, as HttpHelper has
					// already shown the failure.
					e.printStackTrace();
					ToastUtil.showToast(TypeMarketActivity.this, "请求错误", 1500);
				}
			}
			
			@Override
			public void fail(String errMsg) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back_img:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are handled only while a ShopTypeAdapter is set. position then serves as an index
		// into lists, the list the adapter was built from.
		if(parent.getAdapter() instanceof ShopTypeAdapter){
			Intent intent = new Intent(TypeMarketActivity.this, ShopMessageActivity.class);
			intent.putExtra("shopname", lists.get(position).bOrgName);
			intent.putExtra("picurl", lists.get(position).url);
			startActivity(intent);
		}
	}
}
