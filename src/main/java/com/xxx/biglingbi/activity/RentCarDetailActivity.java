/*
 * Shows one rental listing passed in through Intent extras. It fills text fields, builds a
 * release-time label from the stored date parts and the current date, and fills a ViewFlipper with
 * photos loaded from a JSON array of URLs. Horizontal swipes page through the photos with slide
 * animations and update the "current/total" label. During a move, onTouch decides whether the
 * surrounding ScrollView may take over the gesture. initialise reads the date extras and builds
 * the image options, and both are used by setViewsValue.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.graphics.Bitmap;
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

public class RentCarDetailActivity extends IActivity implements View.OnClickListener,View.OnTouchListener{
	private ImageView back_img;
	private ViewFlipper img_flipper;
	private TextView page_num;
	private TextView car_tittle;
	private TextView price;
	private TextView time;
	private TextView car_type;
	private TextView phone;
	private TextView detail;

	private Animation left_in_anima;
	private Animation left_out_anima;
	private Animation right_in_anima;
	private Animation right_out_anima;
	private ImageView iv;
	private JSONArray jsonArray;
	private DisplayImageOptions options;
	private ScrollView scroll_view;
	/**
	 * X at finger-down, used for the swipe distance on release; startX and startY feed the
	 * direction test during moves.
	 */
	private float startWidth;
	private float startX;
	private float startY;
	private int pageNum = 0;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Current date parts from getYMD, compared with the posted date to form the time label.
	 */
	private int []date;

	@Override
	public int setContentViewId() {
		return R.layout.activity_rentcardetail;
	}

	@Override
	public void initialise() {
		// Missing extras default to 0.
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		day = getIntent().getIntExtra("day", 0);
		hour = getIntent().getIntExtra("hour", 0);
		minute = getIntent().getIntExtra("minute", 0);
		date = new XUtil().getYMD();
		// 初始化图片加载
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
		back_img   	 =   (ImageView) findViewById(R.id.back_img);
		img_flipper 	 =   (ViewFlipper) findViewById(R.id.img_flipper);
		page_num 	 =   (TextView) findViewById(R.id.page_num);
		car_tittle 	 =   (TextView) findViewById(R.id.car_tittle);
		price 	 =   (TextView) findViewById(R.id.price);
		time 	 =   (TextView) findViewById(R.id.time);
		car_type 	 =   (TextView) findViewById(R.id.car_type);
		phone 	 =   (TextView) findViewById(R.id.phone);
		detail 	 =   (TextView) findViewById(R.id.detail);
		scroll_view 	 =   (ScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void setViewsValue() {
		car_tittle.setText(getIntent().getStringExtra("car_tittle"));
		price.setText(getIntent().getStringExtra("price"));
		time.setText(new Utils().getReleaseTime(date, year, month, day, hour, minute));
		car_type.setText(getIntent().getStringExtra("car_type"));
		phone.setText(getIntent().getStringExtra("phone"));
		detail.setText(getIntent().getStringExtra("detail"));
		// If the listing has no photos, imgStr is null and setFlipperImage leaves the flipper and
		// page label untouched.
		setFlipperImage(getIntent().getExtras().getString("imgStr"));
	}
	private void setFlipperImage(String imgStr) {
		if(imgStr != null){
			try {
				// One ImageView is added per URL in array order, so a flipper child's index
				// matches its URL's index.
				jsonArray = new JSONArray(imgStr);
				page_num.setText(pageNum + "/" +jsonArray.length());
				for(int i = 0;i < jsonArray.length();i ++){
					iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					// Loading goes through the static imageLoader held by MainFragmentActivity.
					MainFragmentActivity.imageLoader.displayImage(jsonArray.getString(i), iv,options);
					img_flipper.addView(iv);
				}
				page_num.setText("1" + "/" +jsonArray.length());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		img_flipper.setOnTouchListener(this);
	}

	@Override
	public void onStartActivity() {
		
	}
	/**
	 * 为viewFlipper设置进出动画
	 */
	private void initAnima() {
		left_in_anima = AnimationUtils.loadAnimation(this, R.anim.img_left_in);
		left_out_anima = AnimationUtils.loadAnimation(this, R.anim.img_left_out);
		right_in_anima = AnimationUtils.loadAnimation(this, R.anim.img_right_in);
		right_out_anima = AnimationUtils.loadAnimation(this, R.anim.img_right_out);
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
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// 记录手指按下时候的坐标
				startWidth = event.getX();
				startX = event.getX();
				startY = event.getY();
				// 允许ScrollView拦截事件
				scroll_view.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_UP:
				// 此处设置为true,不让ScrollView拦截事件
				scroll_view.requestDisallowInterceptTouchEvent(true);
				// 根据手指抬起时的坐标计算滑动距离,用于切换
				float moveWidth = event.getX() - startWidth;
				if (moveWidth < -120) {
					img_flipper.setInAnimation(right_in_anima);
					img_flipper.setOutAnimation(left_out_anima);
					img_flipper.showNext();
				}
				if (moveWidth > 120) {
					img_flipper.clearAnimation(); 
					img_flipper.setInAnimation(left_in_anima);
					img_flipper.setOutAnimation(right_out_anima); 
					img_flipper.showPrevious();
					// After going back, the forward animations are restored so the next showNext
					// slides the right way.
					img_flipper.setInAnimation(right_in_anima);
					img_flipper.setOutAnimation(left_out_anima);

				}
				// getDisplayedChild is zero-based, so 1 is added for the label.
				page_num.setText((img_flipper.getDisplayedChild() + 1) + "/" +img_flipper.getChildCount());
			break;
		case MotionEvent.ACTION_MOVE:
				// 小幅斜向移动时交给ScrollView处理,否则由图片切换处理
				float moveXX = event.getX() - startX;
				float moveYY = event.getY() - startY;
				// A small diagonal move hands the gesture to the ScrollView, for example moveXX
				// -40 with moveYY 20. A larger horizontal move such as moveXX -100 keeps it with
				// the flipper.
				if ((moveXX < 0 && moveXX > -70) && (moveYY < 30 && moveYY > 0)) {
					scroll_view.requestDisallowInterceptTouchEvent(false);
				} else if ((moveXX > 0 && moveXX < 70) && (moveYY > -30 && moveYY < 0)) {
					scroll_view.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll_view.requestDisallowInterceptTouchEvent(true);
				}
			break;
		default:
			break;
		}
		// Returning true consumes the touch, so this listener keeps receiving the move and up
		// events of the gesture.
		return true;
	}
}
