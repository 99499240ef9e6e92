/*
 * Shows the signed-in user's id and routes taps on the profile menu. It opens login, shop screens,
 * or shows a "not yet available" toast. Logout blanks the "usernums" preference, opens login and
 * closes this screen. onRestart reads that preference again, and closes the screen when it holds
 * nothing or shows the new id otherwise. A pull-down refresh waits two seconds, ends the refresh
 * animation and redraws the label from the stored userNum.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;
import com.xxx.biglingbi.view.PullDownElasticImp;
import com.xxx.biglingbi.view.PullDownScrollView;

public class PersonCenterActivity extends Activity implements View.OnClickListener,
		PullDownScrollView.RefreshListener {
	
	private TextView user_phone_num;
	private ImageView personcenter_back_img;
	private LinearLayout person_jinbi,person_gouwuquan;
	private RelativeLayout person_order,person_hotel, person_car;
	private Button exit_login;		 
	private String userNum;
	private RelativeLayout open_shop;

	//主要实现下拉回弹的变量
	private PullDownScrollView mPullDownScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_activity);
		
		// Read before getUserInfo runs at the end of onCreate, which shows this value.
		userNum = Users.getUserId(this);
		initView();
		initListener();
		getUserInfo();
	}

	private void initView() {

		//主要实现下拉回弹的变量
		mPullDownScrollView = (PullDownScrollView) findViewById(R.id.refresh_root);
		// The scroll view needs an elastic header set before the refresh listener is added in
		// initListener.
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(this));
		//初始化下拉内容控件
		user_phone_num = (TextView) findViewById(R.id.user_phone_num);
        personcenter_back_img = (ImageView) findViewById(R.id.personcenter_back_img);
        person_jinbi = (LinearLayout) findViewById(R.id.person_jinbi);
        person_gouwuquan = (LinearLayout) findViewById(R.id.person_gouwuquan);
        person_order = (RelativeLayout) findViewById(R.id.person_order);
        person_hotel = (RelativeLayout) findViewById(R.id.person_hotel);
        person_car = (RelativeLayout) findViewById(R.id.person_car);
		open_shop = (RelativeLayout) findViewById(R.id.open_shop);
        exit_login = (Button) findViewById(R.id.exit_login);
	}
	
	private void initListener() {
		mPullDownScrollView.setRefreshListener(this);
        user_phone_num.setOnClickListener(this);
        personcenter_back_img.setOnClickListener(this);
        person_jinbi.setOnClickListener(this);
        person_gouwuquan.setOnClickListener(this);
        person_order.setOnClickListener(this);
        person_hotel.setOnClickListener(this);
        person_car.setOnClickListener(this);
        exit_login.setOnClickListener(this);
		open_shop.setOnClickListener(this);
	}

	private void getUserInfo() {
		// Disabled by default, so a shown user id cannot be tapped to open login.
		user_phone_num.setEnabled(false);
		// When Utils.hasContent(userNum) is true, the id is shown and the label stays disabled.
		// Otherwise the label reads "未登录" and becomes clickable to open login.
		if(Utils.hasContent(userNum)) {
			user_phone_num.setText(userNum);
		}else {
			user_phone_num.setText("未登录");
			user_phone_num.setEnabled(true);
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.personcenter_back_img:
			finish();
			break;
		case R.id.user_phone_num:
			startActivity(new Intent(PersonCenterActivity.this, UserLoginActivity.class));
			break;
		case R.id.person_jinbi:
			ToastUtil.showToast(PersonCenterActivity.this, "此功能尚未开通", 1500);
			break;
		case R.id.person_gouwuquan:
			ToastUtil.showToast(PersonCenterActivity.this, "此功能尚未开通", 1500);
			break;
		case R.id.person_order:
			ToastUtil.showToast(PersonCenterActivity.this, "此功能尚未开通", 1500);
			break;
			case R.id.open_shop:
				startActivity(new Intent(PersonCenterActivity.this, OpenShopActivity.class));
				break;
		case R.id.person_hotel:
			Intent intent = new Intent(PersonCenterActivity.this, PersonShopActivity.class);
			startActivity(intent);
			break;
		case R.id.person_car:
			ToastUtil.showToast(PersonCenterActivity.this, "此功能尚未开通", 1500);
			break;
		case R.id.exit_login:
			// The stored "usernums" value is overwritten with an empty string before login opens.
			// Because finish follows, returning from login does not come back here.
			Utils.setPreferenceUtil("usernums", "", this);
			startActivity(new Intent(PersonCenterActivity.this, UserLoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// This reads the preference, not Users.getUserId as onCreate does, so a login completed in
		// UserLoginActivity shows up on return.
		userNum = Utils.getPreferencees("usernums", this);
		// When Utils.hasContent is false for the new value, this screen closes. Otherwise the label
		// is updated with it and no longer opens login.
		if(!Utils.hasContent(userNum)) {
			finish();
		}else {
			user_phone_num.setText(userNum);
			user_phone_num.setEnabled(false);
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// The delay is fixed at 2000 ms. getUserInfo then reuses the userNum field and does not
		// read storage again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullDownScrollView.finishRefresh("");
				getUserInfo();
			}
		}, 2000);
	}
}
