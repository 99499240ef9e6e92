/*
 * Collects a carpool post from the form, checks that each field has content, then asks
 * ControlRelease whether this user may still post today. The activity passes itself as the
 * ReleaseNumCallback, so the answer arrives in isCanRelease. On a yes, isCanRelease builds a
 * CarPool and saves it through Bmob. The form values and picked time are kept in fields between
 * the tap and that callback. A loading dialog spans the whole round trip.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import zenrevik.been.CarPool;

import callback.ReleaseNumCallback;
import callback.SelectTimeCallback;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.user.ControlRelease;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.TimerHelper;
import com.xxx.biglingbi.util.Utils;

/**
 * 拼车
 */
public class CarPoolingActivity extends IActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,LoadShowDialogUtil.TimeOutCallBack,ReleaseNumCallback{

	private EditText  end_place,phone_num;
	
	private EditText start_place;

	private EditText detail_msg;

	private Button select_start_time;

	private RadioGroup r4;

	private Button confirm_release;

	/**
	 * 1 is sent for the car_to_person choice and 2 for person_to_car; isCanRelease sends it as the
	 * string "1" or "2".
	 */
	private int poolType = 1;//默认为车找人

	private ImageView back_img;
	
	/**
	 * Filled only by the TimerHelper callbacks and left at 0 until the picker reports them; the
	 * release check looks only at startStrTime.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private String startStrTime;
	
	/**
	 * Captured and trimmed on the confirm tap, then read later in isCanRelease, so the callback
	 * saves what the form held at tap time.
	 */
	private String startPlace,endPlace,detailMsg,phoneNum;
	
	private String UserId;
	
	/**
	 * A new dialog is made for each release attempt, and every branch of isCanRelease dismisses
	 * it.
	 */
	private LoadShowDialogUtil dialogUtil;
	
	private CarPool carPool;
	
	@Override
	public int setContentViewId() {
		return R.layout.activity_carpooling;
	}

	@Override
	public void initialise() {

	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
		start_place = (EditText) findViewById(R.id.start_place);
		end_place = (EditText) findViewById(R.id.end_place);
		detail_msg = (EditText) findViewById(R.id.detail_msg);
		phone_num = (EditText) findViewById(R.id.phone_num);
		r4 = (RadioGroup) findViewById(R.id.r4);
		select_start_time = (Button) findViewById(R.id.select_start_time);
		confirm_release = (Button) findViewById(R.id.confirm_release);
	}

	@Override
	public void setViewsValue() {

	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		select_start_time.setOnClickListener(this);
		confirm_release.setOnClickListener(this);
		r4.setOnCheckedChangeListener(this);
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

		case R.id.select_start_time:

			// The picker reports the date, the time and the display string through separate
			// callbacks; only the string is shown on the button and gates release.
			new TimerHelper(this, new SelectTimeCallback() {

				@Override
				public void getYMD(int year, int month, int day) {
					mYear = year;
					mMonth = month;
					mDay = day;
				}

				@Override
				public void getTimeStr(String time) {
					startStrTime = time;
					select_start_time.setText(startStrTime);
				}

				@Override
				public void getHMS(int hour, int minute) {
					mHour = hour;
					mMinute = minute;

				}
			}).showTimerPop(v);

			break;
		case R.id.confirm_release:
			
			 // The checks run in form order and stop at the first empty value, so one tap shows
			 // one toast: with both start place and phone empty, only the start-place prompt
			 // appears.
			 startPlace= start_place.getText().toString().trim();
			 endPlace= end_place.getText().toString().trim();
			 detailMsg= detail_msg.getText().toString().trim();
			 phoneNum= phone_num.getText().toString().trim();
			 
			 if(!Utils.hasContent(startPlace)){
				 showToast("请输入始发地");
				 return;
			 }
			 if(!Utils.hasContent(endPlace)){
				 showToast("请输入目的地");
				 return;
			 }
			 if(!Utils.hasContent(detailMsg)){
				 showToast("请输入详细信息");
				 return;
			 }
			 if(!Utils.hasContent(phoneNum)){
				 showToast("请输入联系电话");
				 return;
			 }
			 if(!Utils.hasContent(startStrTime)){
				 showToast("请选择出发时间");
				 return;
			 }
			 // Without a stored user id the tap ends here with no dialog and no message.
			 UserId = Users.getUserId(this);
			 if(Utils.hasContent(UserId)){
				 dialogUtil = new LoadShowDialogUtil();
				 dialogUtil.showDialogs(this, "正在发布", this);
				 // This activity is both the context and the ReleaseNumCallback, so the reply
				 // comes back to isCanRelease.
				 ControlRelease.queryUserId(UserId, this, this);
			 }
			 break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Any other checked id leaves poolType as it was.
		switch (checkedId) {
		case R.id.car_to_person:
			poolType = 1;
			break;
		case R.id.person_to_car:
			poolType = 2;
			break;
		}
	}

	@Override
	public void outTime() {
		showToast("连接超时");
	}

	/**
	 * num and objectId are not used to build the record; they pass unchanged to
	 * ControlRelease.updataRelease after a successful save.
	 */
	@Override
	public void isCanRelease(boolean isCan, final int num, final String objectId) {

		if(isCan){
			carPool = new CarPool();
			carPool.setCarPoolType(poolType+"");
			carPool.setCarPoolUser(UserId);
			carPool.setStartPlace(startPlace);
			carPool.setEndPlace(endPlace);
			carPool.setStartYear(mYear);
			carPool.setStartMonth(mMonth);
			carPool.setStartDay(mDay);
			carPool.setStartHour(mHour);
			carPool.setStartMinute(mMinute);
			carPool.setCarPoolMsg(detailMsg);
			carPool.setCarPoolPhone(phoneNum);
			carPool.save(new SaveListener<String>() {

				@Override
				public void done(String arg0, BmobException e) {

					if(e==null){
						showToast("发布成功");
						// The release count is updated only on success; a failed save shows the
						// Bmob error and leaves the count untouched.
						ControlRelease.updataRelease(CarPoolingActivity.this, num, objectId);
						dialogUtil.dismissDialogs();
					}else{
						BmobErroMsgUtil.getErro(e.getErrorCode(), CarPoolingActivity.this);
						dialogUtil.dismissDialogs();
					}
				}
			});
		}else{
			dialogUtil.dismissDialogs();
			showToast("今日已达到发布上限,请明日再发布");
		}
	}

}
