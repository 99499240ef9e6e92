/*
 * Shows one second-hand product from its starting Intent: name, type, details, price followed by
 * 元, phone number, and a posting time. Utils.getReleaseTime builds that time from the year to
 * minute parts and the current date given by XUtil.getYMD. The img_page extra is a JSON array of
 * image URLs. Each URL becomes an ImageView in a ViewFlipper, loaded through
 * MainFragmentActivity's shared image loader. Horizontal swipes page through the images with slide
 * animations and update an "n/total" counter, while mostly vertical drags go to the enclosing
 * ScrollView. The call button dials the passed phone number.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import util.XUtil;

public class SecondProductDetailActivity extends IActivity implements View.OnClickListener,
View.OnTouchListener{
	private ImageView back_img;
	private ViewFlipper img_flipper;
	private ImageView call_phone;
	private TextView img_page;
	private TextView product_name;
	private TextView release_time;
	private TextView product_type;
	private TextView product_detail;
	private TextView product_price;
	private TextView phone;
	private ImageView iv;
	private JSONArray jsonArray;
	private DisplayImageOptions options;
	private Animation left_in_anima;
	private Animation left_out_anima;
	private Animation right_in_anima;
	private Animation right_out_anima;
	private ScrollView scroll_view;
	/**
	 * Touch origin saved on ACTION_DOWN. startX and startY judge the drag direction during moves,
	 * and startWidth holds the same x value to measure the swipe on release.
	 */
	private float startX;
	private float startY;
	private float startWidth;
	/**
	 * Posting-time parts from the extras, or 0 when an extra is absent.
	 */
	private int year = 0;
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;
    private String phoneNum;
	@Override
	public int setContentViewId() {
		return R.layout.activity_second_product_detail;
	}

	@Override
	public void initialise() {
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		day = getIntent().getIntExtra("day", 0);
		hour = getIntent().getIntExtra("hour", 0);
		minute = getIntent().getIntExtra("minute", 0);
		phoneNum = getIntent().getStringExtra("phoneNum");
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_load_values)
		.showImageOnFail(R.drawable.img_no_values)
		.showImageForEmptyUri(R.drawable.img_defult_values)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		initAnima();	
	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
		img_flipper = (ViewFlipper) findViewById(R.id.img_flipper);
		img_page = (TextView) findViewById(R.id.img_page);
		product_name = (TextView) findViewById(R.id.product_name);
		release_time = (TextView) findViewById(R.id.release_time);
		product_type = (TextView) findViewById(R.id.product_type);
		product_detail = (TextView) findViewById(R.id.product_detail);
		product_price = (TextView) findViewById(R.id.product_price);
		phone = (TextView) findViewById(R.id.phone);
		call_phone = (ImageView) findViewById(R.id.call_phone);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void setViewsValue() {
		product_name.setText(getIntent().getStringExtra("product_name"));
		product_type.setText(getIntent().getStringExtra("product_type"));
		product_detail.setText(getIntent().getStringExtra("product_detail"));
		// A missing price extra shows as 0 followed by 元.
		product_price.setText(new StringBuilder().append(getIntent().getIntExtra("product_price", 0)).append("元").toString());
		phone.setText(phoneNum);
		String releaseTime = new Utils().getReleaseTime(new XUtil().getYMD(), year, month, day, hour, minute);
		release_time.setText(releaseTime);
		setFlipperImage(getIntent().getStringExtra("img_page"));
	}
	
	private int pageNum = 0;
	/**
	 * A null string leaves the flipper empty and the counter untouched. A string that does not
	 * parse as a JSON array is caught and printed. For a three-URL array, three ImageViews are
	 * added and the counter ends at 1/3.
	 */
	private void setFlipperImage(String jsonStr) {
		if(jsonStr != null){
			try {
				jsonArray = new JSONArray(jsonStr);
				img_page.setText(new StringBuilder().append(pageNum).append("/").append(jsonArray.length()).toString());
				for(int i = 0 ; i < jsonArray.length() ; i++){
					iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					MainFragmentActivity.imageLoader.displayImage(jsonArray.getString(i),iv,options);
					img_flipper.addView(iv);
				}
				img_page.setText("1/"+jsonArray.length());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		call_phone.setOnClickListener(this);
		img_flipper.setOnTouchListener(this);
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
		case R.id.call_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNum));  
            startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	private void initAnima() {
		left_in_anima = AnimationUtils.loadAnimation(this, R.anim.img_left_in);
		left_out_anima = AnimationUtils.loadAnimation(this, R.anim.img_left_out);
		right_in_anima = AnimationUtils.loadAnimation(this, R.anim.img_right_in);
		right_out_anima = AnimationUtils.loadAnimation(this, R.anim.img_right_out);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startWidth = event.getX();
			startX = event.getX();
			startY = event.getY();
			// Each new gesture starts with the ScrollView allowed to intercept.
			scroll_view.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// drags of more than 30 px down or up and under 70 px sideways let the scroll view take the
			// gesture, anything else stays with the flipper
			float moveXX = event.getX() - startX;
			float moveYY = event.getY() - startY;
			if(moveXX>-70 && moveXX<70 && moveYY>30){
				scroll_view.requestDisallowInterceptTouchEvent(false);
			}else if(moveXX<70 && moveXX>-70 && moveYY<-30){
				scroll_view.requestDisallowInterceptTouchEvent(false);
			}else{
				scroll_view.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			scroll_view.requestDisallowInterceptTouchEvent(true);
			float moveX = event.getX() - startWidth;
			if(moveX < -120){
				img_flipper.setInAnimation(right_in_anima);
				img_flipper.setOutAnimation(left_out_anima);
				img_flipper.showNext();
			}
			if(moveX > 120){
				// The backward animations apply only to this step. The forward pair is restored
				// right after, so the flipper's default direction stays next-image.
				img_flipper.clearAnimation();
				img_flipper.setInAnimation(left_in_anima);
				img_flipper.setOutAnimation(right_out_anima);
				img_flipper.showPrevious();
				img_flipper.setInAnimation(right_in_anima);
				img_flipper.setOutAnimation(left_out_anima);
			}
			img_page.setText(new StringBuilder().append(img_flipper.getDisplayedChild()+1).append("/").append(img_flipper.getChildCount()).toString());
			break;
		}
		return true;
	}
	
}
