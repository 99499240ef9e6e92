/*
 * Entry screen for posting: the back arrow closes it, and the housing item opens
 * ReleaseHouseActivity, the form for a rental listing.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xxx.biglingbi.R;

/**
 * 发布租房
 */
public class ReleaseMessageActivity extends Activity implements View.OnClickListener {
	private ImageView back_img;
	private LinearLayout fw_item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_message_activity);
		
		initView();
		initClick();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		back_img=(ImageView) findViewById(R.id.back_img);
		fw_item=(LinearLayout) findViewById(R.id.fw_item);
	}
	private void initClick(){
		back_img.setOnClickListener(this);
		fw_item.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		// Each tap starts a new form screen; this screen stays underneath, so going back from the
		// form returns here.
		case R.id.fw_item:
			startActivity(new Intent(ReleaseMessageActivity.this,ReleaseHouseActivity.class));
			break;
		}
		
	}
}
