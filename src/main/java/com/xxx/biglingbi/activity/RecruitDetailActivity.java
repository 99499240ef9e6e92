/*
 * Shows the details of one job posting, read entirely from the launching Intent's extras, with a
 * back image that closes the screen.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.biglingbi.R;

public class RecruitDetailActivity extends IActivity implements View.OnClickListener {

	private ImageView back_img;
	private TextView job_name,
						job_price,
						company_name,
						release_time,
						job_year,
						person_num,
						sex,
						educational,
						job_time,
						company_mail,
						job_context,
						user_name,
						user_phone;

	@Override
	public int setContentViewId() {
		return R.layout.activity_recruit_detail;
	}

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
		job_year = (TextView) findViewById(R.id.job_year);
		person_num = (TextView) findViewById(R.id.person_num);
		sex = (TextView) findViewById(R.id.sex);
		educational = (TextView) findViewById(R.id.educational);
		job_time = (TextView) findViewById(R.id.job_time);
		company_mail = (TextView) findViewById(R.id.company_mail);
		job_context = (TextView) findViewById(R.id.job_context);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
	}

	@Override
	public void setViewsValue() {
		// Every extra key must match the key used by the screen that starts this one, and this
		// method relies on findViewsById having already set every view field.
		job_name.setText(getIntent().getStringExtra("job_name"));
		job_price.setText(getIntent().getStringExtra("job_price"));
		company_name.setText(getIntent().getStringExtra("company_name"));
		release_time.setText(getIntent().getStringExtra("release_time"));
		job_year.setText(getIntent().getStringExtra("job_year"));
		// The head count is read as an int with a default of 0, so a missing extra shows 0
		// followed by the people suffix, while an extra of 3 shows as 3人.
		person_num.setText(getIntent().getIntExtra("person_num", 0)+"人");
		sex.setText(getIntent().getStringExtra("sex"));
		educational.setText(getIntent().getStringExtra("educational"));
		job_time.setText(getIntent().getStringExtra("job_time"));
		company_mail.setText(getIntent().getStringExtra("company_mail"));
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
			// Only the back image is registered in setViewsOnListener, so any other id falls
			// through to the empty default.
			case R.id.back_img:
				finish();
				break;
	
			default:
				break;
		}
	}

}
