/*
 * Shows the details of one part-time job by copying eight string extras from the launching Intent
 * into matching text views, and closes on the back image. findViewsById must bind the views before
 * setViewsValue fills them.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;

public class PartTimeDetailActivity extends IActivity implements View.OnClickListener {
	
	private ImageView back_img;
	//showText
	private TextView 
	    job_name ,//职位
	    job_price ,//薪水
	    company_name ,//公司名字
	    release_time ,//发布时间
	    person_num ,//招聘人数
	    job_context ,//工作内容
	    user_name ,//联系人
	    user_phone ;//联系电话
	
	@Override
	public int setContentViewId() {
		return R.layout.activity_parttimejob_detail;
	}

	/**
	 * Nothing is read up front; setViewsValue reads the extras directly from the Intent.
	 */
	@Override
	public void initialise() {
		
	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
		
		job_name = (TextView) findViewById(R.id.job_name);
		job_price = (TextView) findViewById(R.id.job_price);
		company_name = (TextView) findViewById(R.id.company_name);
		release_time = (TextView) findViewById(R.id.release_time);
		person_num = (TextView) findViewById(R.id.person_num);
		job_context = (TextView) findViewById(R.id.job_context);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
	}

	@Override
	public void setViewsValue() {
		
		// Each extra key matches its view's field name, so the launching code must use these same
		// keys. A missing key gives null, which leaves that field blank.
		job_name.setText(getIntent().getStringExtra("job_name"));
		job_price.setText(getIntent().getStringExtra("job_price"));
		company_name.setText(getIntent().getStringExtra("company_name"));
		release_time.setText(getIntent().getStringExtra("release_time"));
		person_num.setText(getIntent().getStringExtra("person_num"));
		job_context.setText(getIntent().getStringExtra("job_context"));
		user_name.setText(getIntent().getStringExtra("user_name"));
		user_phone.setText(getIntent().getStringExtra("user_phone"));
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			 // Back only closes this screen; unlike the web detail screen there is no history to
			 // step through.
			 finish();
			break;
		default:
			break;
		}
	}
}
