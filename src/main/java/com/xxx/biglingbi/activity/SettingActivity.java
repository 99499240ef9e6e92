/*
 * Settings screen with a back button and an entry that opens UpdataPwdActivity. When the user
 * returns to it and Users.getUserId gives an empty id, the screen closes itself.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.Users;

import util.XUtil;

public class SettingActivity extends IActivity implements View.OnClickListener{
	private ImageView back_img;
	private RelativeLayout updata_pwd;

	@Override
	public int setContentViewId() {
		return R.layout.activity_set;
	}

	@Override
	public void initialise() {
	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
		updata_pwd = (RelativeLayout) findViewById(R.id.updata_pwd);
	}

	@Override
	public void setViewsValue() {

	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		updata_pwd.setOnClickListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.updata_pwd:
			startActivity(new Intent(this,UpdataPwdActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(XUtil.isEmpty(Users.getUserId(this))){
			finish();
		}
	}
}
