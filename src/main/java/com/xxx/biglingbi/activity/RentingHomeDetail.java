/*
 * Shows one rental listing whose text fields and image URLs arrive as intent extras, and turns a
 * JSON array of image URLs into a swipeable slideshow in a ViewFlipper with a position counter.
 * setViewsValue relies on the image options built in initialise and the views bound in
 * findViewsById, so both must run before it. Touches on the flipper are split between it and the
 * enclosing ScrollView: horizontal swipes flip images, and small diagonal drags let the page
 * scroll.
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

import org.json.JSONArray;
import org.json.JSONException;

public class RentingHomeDetail extends IActivity implements View.OnClickListener,
		View.OnTouchListener {
	private TextView home_loc, home_price, home_style, home_detail,
			home_person, home_phone, release_time, area_name, home_tittle,
			pic_num;
	private String HomeArea, HomeRoad, HomeType, HomePrice, HomeTittle,
			HomePerson, HomePhone, ReleaseType, HomeData, imgList;
	private ImageView renting_back_img, iv;
	private DisplayImageOptions options;
	private ViewFlipper vf_home;
	private int homeIds;
	/**
	 * startWidth and startX both take the down X. startWidth measures the swipe on release, while
	 * startX and startY measure drag deltas during moves.
	 */
	private float startWidth, startX, startY;
	private JSONArray array;
	private ScrollView scroll_view;
	private Animation left_in_anima, left_out_anima, right_in_anima,
			right_out_anima;

	@Override
	public int setContentViewId() {
		return R.layout.home_detail_layout;
	}

	@Override
	public void initialise() {
		HomeArea = getIntent().getExtras().getString("HomeArea");
		HomeRoad = getIntent().getExtras().getString("HomeRoad");
		HomeType = getIntent().getExtras().getString("HomeType");
		HomePrice = getIntent().getExtras().getString("HomePrice");

		HomeTittle = getIntent().getExtras().getString("HomeTittle");
		HomePerson = getIntent().getExtras().getString("HomePerson");
		HomePhone = getIntent().getExtras().getString("HomePhone");
		ReleaseType = getIntent().getExtras().getString("ReleaseType");
		HomeData = getIntent().getExtras().getString("HomeData");
		imgList = getIntent().getExtras().getString("imgList");

		// Images show placeholders while loading, on failure and for an empty URI, and are cached
		// in memory and on disk. RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load_values)
				.showImageOnFail(R.drawable.img_no_values)
				.showImageForEmptyUri(R.drawable.img_defult_values)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initAnima();
	}

	@Override
	public void findViewsById() {
		renting_back_img = (ImageView) findViewById(R.id.renting_back_img);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		vf_home = (ViewFlipper) findViewById(R.id.vf_home);
		home_tittle = (TextView) findViewById(R.id.home_tittle);
		home_price = (TextView) findViewById(R.id.home_price);
		release_time = (TextView) findViewById(R.id.release_time);
		home_loc = (TextView) findViewById(R.id.home_loc);
		area_name = (TextView) findViewById(R.id.area_name);
		home_style = (TextView) findViewById(R.id.home_style);
		home_detail = (TextView) findViewById(R.id.home_detail);
		home_person = (TextView) findViewById(R.id.home_person);
		home_phone = (TextView) findViewById(R.id.home_phone);
		pic_num = (TextView) findViewById(R.id.pic_num);
	}

	@Override
	public void setViewsValue() {
		loadImg(imgList);
		home_tittle.setText(HomeTittle);
		home_price.setText(HomePrice + "元/月");
		release_time.setText(HomeData);
		home_loc.setText(HomeRoad);
		area_name.setText(HomeArea);
		home_style.setText(HomeType);
		home_detail
				.setText(getIntent().getExtras().getString("HomeDetail"));
		home_person.setText(HomePerson);
		home_phone.setText(HomePhone);
	}

	/**
	 * Adds one ImageView per array entry to the flipper, in array order, and sets the counter to
	 * "1/n". If imgList is null, the flipper stays empty and the counter is not set. Malformed
	 * JSON only prints a trace, and any views already added stay. An empty array gives "1/0".
	 */
	private void loadImg(String imgList) {
		try {
			if (imgList != null) {
				array = new JSONArray(imgList);
				for (int i = 0; i < array.length(); i++) {
					iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					MainFragmentActivity.imageLoader.displayImage(
							array.getString(i), iv, options);
					vf_home.addView(iv);
				}
				pic_num.setText("1/" + array.length());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewsOnListener() {
		renting_back_img.setOnClickListener(this);
		vf_home.setOnTouchListener(this);
	}

	@Override
	public void onStartActivity() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.renting_back_img:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startWidth = motionevent.getX();
			startX = motionevent.getX();
			startY = motionevent.getY();
			// A new gesture lets the scroll view intercept again, so vertical scrolling can begin.
			scroll_view.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Small diagonal moves are left to the scroll view; anything else is kept for the flipper
			float moveXX = motionevent.getX() - startX;
			float moveYY = motionevent.getY() - startY;
			// Example: a drag of (-50, 20) leaves interception to the scroll view, while (-100, 5)
			// or (-50, 0) keeps it for the flipper, because moveYY must be strictly nonzero here.
			if (moveXX > -70 && moveXX < 0 && moveYY < 30 && moveYY > 0) {
				scroll_view.requestDisallowInterceptTouchEvent(false);
			} else if (moveXX < 70 && moveXX > 0 && moveYY > -30 && moveYY < 0) {
				scroll_view.requestDisallowInterceptTouchEvent(false);
			} else {
				scroll_view.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Distance is taken from the down X against a 120 px threshold. Example: down at 400
			// and up at 250 gives -150, which shows the next image with right-in and left-out
			// animations.
			scroll_view.requestDisallowInterceptTouchEvent(true);
			float moveWidth = motionevent.getX() - startWidth;
			if (moveWidth < -120) {
				vf_home.setInAnimation(right_in_anima);
				vf_home.setOutAnimation(left_out_anima);
				vf_home.showNext();

			}
			if (moveWidth > 120) {
				vf_home.clearAnimation();
				vf_home.setInAnimation(left_in_anima);
				vf_home.setOutAnimation(right_out_anima);
				// After going back, the forward animation pair is restored as the default.
				vf_home.showPrevious();

				vf_home.setInAnimation(right_in_anima);
				vf_home.setOutAnimation(left_out_anima);
			}
			// getDisplayedChild is zero-based, hence the +1. ViewFlipper wraps, so swiping past
			// the last image shows "1/n" again.
			pic_num.setText(vf_home.getDisplayedChild() + 1 + "/"
					+ vf_home.getChildCount());
			break;
		}
		// Consuming every event keeps the whole gesture on the flipper, so later moves and the
		// release still reach this method.
		return true;
	}

	/**
	 * Loads the four slide animations once, and every swipe reuses them.
	 */
	private void initAnima() {
		left_in_anima = AnimationUtils
				.loadAnimation(this, R.anim.img_left_in);
		left_out_anima = AnimationUtils.loadAnimation(this,
				R.anim.img_left_out);
		right_in_anima = AnimationUtils.loadAnimation(this,
				R.anim.img_right_in);
		right_out_anima = AnimationUtils.loadAnimation(this,
				R.anim.img_right_out);
	}
}
