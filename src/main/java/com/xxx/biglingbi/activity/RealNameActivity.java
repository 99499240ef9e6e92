/*
 * Collects an ID number and a real name and shows the current user id. Both inputs are trimmed and
 * checked for content. Only the name is then stored in preferences under "userrealname", and the
 * screen closes.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

/**
 * 实名认证的页面
 */
public class RealNameActivity extends Activity implements View.OnClickListener{
	private Button go_real_name;
	private ImageView real_back_img;
	private EditText person_num_edit, person_real_name;
	private TextView realname_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_activity);
		initView();
		initListener();
		setDatas();
	}
	
	private void initView() {
		real_back_img = (ImageView)findViewById(R.id.real_back_img);
		go_real_name = (Button)findViewById(R.id.go_real_name);
		person_num_edit=(EditText)findViewById(R.id.person_num_edit);
		person_real_name = (EditText)findViewById(R.id.person_real_name);
		realname_user = (TextView)findViewById(R.id.realname_user);
	}

	private void initListener() {
		real_back_img.setOnClickListener(this);
		go_real_name.setOnClickListener(this);
	}
	
	private void setDatas(){
		// Displays whatever Users.getUserId returns for this context.
		realname_user.setText(Users.getUserId(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.real_back_img:
			finish();
			break;
		case R.id.go_real_name:
			// Both values are trimmed before the checks, so surrounding spaces are neither checked
			// nor stored.
			String personNum=person_num_edit.getText().toString().trim();
			String personName=person_real_name.getText().toString().trim();
			// The ID number is checked first, so when both fields are empty only the ID toast
			// appears.
			if(!Utils.hasContent(personNum)){
				ToastUtil.showToast(this, "身份证为空", 1500);
				return;
			}
			if(!Utils.hasContent(personName)){
				ToastUtil.showToast(this, "真实姓名为空", 1500);
				return;
			}
			//保存真实姓名
			Utils.setPreferenceUtil("userrealname", personName, this);
			finish();
			break;
		}
	}
	
}
