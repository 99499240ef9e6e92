/*
 * Fetches up to 20 RentCar records tagged "cars" from Bmob, most recently updated first, and lists
 * them; an empty result shows the txt_null placeholder. Tapping a row sends that record's fields
 * to RentCarDetailActivity as Intent extras, under the keys that activity reads.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.RentCar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.RentCarGetAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;

import java.util.List;

/**
 * 租车信息列表
 */
public class RentCarGetActivity extends IActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView back_img;
	private ListView car_list;

	private BmobQuery<RentCar> bmobQuery;
	private RentCarGetAdapter carGetAdapter;
	private TextView txt_null;

	@Override
	public int setContentViewId() {
		return R.layout.activity_rentcar_get;
	}

	@Override
	public void initialise() {
		
	}

	@Override
	public void findViewsById() {
		back_img 	 =   (ImageView) findViewById(R.id.back_img);
		car_list 	 =   (ListView) findViewById(R.id.car_list);
		txt_null 	 =   (TextView) findViewById(R.id.txt_null);
	}

	@Override
	public void setViewsValue() {
		getData();
	}

	private void getData() {
		bmobQuery = new BmobQuery<>();
		// Only the first 20 matches are fetched; there is no paging.
		bmobQuery.setLimit(20);
		bmobQuery.order("-updatedAt");
		bmobQuery.addWhereEqualTo("query", "cars");
		bmobQuery.findObjects(new FindListener<RentCar>() {

			@Override
			public void done(List<RentCar> list, BmobException e) {
				if (e == null) {
					if(list.size() == 0){
						txt_null.setVisibility(View.VISIBLE);
					}else{
						txt_null.setVisibility(View.GONE);
					}
					// A new adapter is built from each successful result.
					carGetAdapter = new RentCarGetAdapter(list, RentCarGetActivity.this);
					car_list.setAdapter(carGetAdapter);
				} else {
					BmobErroMsgUtil.getErro(e.getErrorCode(),RentCarGetActivity.this);
				}
			}

		});
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		car_list.setOnItemClickListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_img:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// carGetAdapter is set only after a successful query, and this check confirms the list is
		// using that adapter type.
		if(parent.getAdapter() instanceof RentCarGetAdapter){
			// 查看详细信息
			RentCar rentCar = (RentCar) carGetAdapter.getItem(position);
			Intent intent = new Intent(this,RentCarDetailActivity.class);
			intent.putExtra("car_tittle", rentCar.getTittle());
			intent.putExtra("price", rentCar.getCarPrice());
			intent.putExtra("year", rentCar.getYear());
			intent.putExtra("month", rentCar.getMonth());
			intent.putExtra("day", rentCar.getDay());
			intent.putExtra("hour", rentCar.getHour());
			intent.putExtra("minute", rentCar.getMinute());
			intent.putExtra("car_type", rentCar.getCarType());
			intent.putExtra("phone", rentCar.getPhone());
			intent.putExtra("detail", rentCar.getDetail());
			// carImg is the JSON array string of URLs written by RentCarActivity; it is null for
			// listings saved without photos.
			intent.putExtra("imgStr", rentCar.getCarImg());
			startActivity(intent);
		}
	}
	
}
