/*
 * Hosts two fragments in one frame and switches between them with a pair of radio buttons or a
 * horizontal swipe. onCreate finds the views and builds both fragments. It then adds the product
 * fragment and finally wires the listeners, so fm is set before any onCheckedChanged call can use
 * it. A swipe only checks a radio button, so every switch goes through onCheckedChanged, which
 * recolors the two labels and replaces the frame content in an animated transaction. The back
 * image finishes the activity.
 */
package com.xxx.biglingbi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.fragment.MarketFragment;
import com.xxx.biglingbi.fragment.ProductFragment;

public class SuperMarketActivity extends FragmentActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Set once in setFragment and reused by every later transaction in onCheckedChanged.
	 */
	private FragmentManager fm;
	/**
	 * Holds the latest transaction. Each switch begins a new one, because a committed transaction
	 * cannot be committed again.
	 */
	private FragmentTransaction fs;
	
	private ImageView market_back_img;//返回
	private RadioGroup select_product_group;//选择按钮组
	
	private RadioButton look_product;//查看商品
	private RadioButton look_shops;//查看线下
	
	/**
	 * Both fragments are built once in initView and reused on every switch, so the same instance
	 * returns when the user swaps back.
	 */
	private ProductFragment pf;
	private MarketFragment mf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supermarket_activity);

		initView();
		// Must run after initView, which creates pf, and before initListener, so that fm exists
		// before a checked change can arrive.
		setFragment();
		initListener();
		
	}
	/**
	 * Adds the product fragment as the first content, unless a recreated activity already has its
	 * restored fragment there. initView has already created pf, so the null check does not create
	 * it here.
	 */
	private void setFragment() {
		fm = getSupportFragmentManager();
		fs = fm.beginTransaction();
		if (pf == null) {
			pf = new ProductFragment();
		}
		if (fm.findFragmentById(R.id.frame_fragment) == null) {
			fs.add(R.id.frame_fragment, pf);
		}
		fs.commit();
	}
	private void initView() {
		market_back_img = (ImageView) findViewById(R.id.market_back_img);
		select_product_group = (RadioGroup) findViewById(R.id.select_product_group);
		
		look_product = (RadioButton) findViewById(R.id.look_product);
		look_shops = (RadioButton) findViewById(R.id.look_shops);
		pf = new ProductFragment();
		mf = new MarketFragment();
	}
	private void initListener() {
		market_back_img.setOnClickListener(this);
		select_product_group.setOnCheckedChangeListener(this);
	}
	
	
	//滑动事件
	//记录手指按下时在屏幕的坐标
	private float startX;
	/**
	 * Sees every touch before the child views do. If the finger ends more than 220 pixels left of
	 * where it went down, the shops button is checked; more than 220 to the right checks the
	 * product button. For example, down at x=500 and up at x=250 gives dis=-250, so look_shops is
	 * checked. The event is always passed on, so children still get taps and scrolls. Checking a
	 * button that is already checked fires no change, so no transaction runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dis = ev.getX() - startX;
			if (dis < -220) {
				look_shops.setChecked(true);
			}
			if (dis > 220) {
				look_product.setChecked(true);
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_back_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case gives the checked button and the other button opposite text colors, then swaps
		// the frame content. The null checks only matter if a fragment field was cleared, since
		// initView sets both.
		switch (checkedId) {
		case R.id.look_product:
			look_product.setTextColor(Color.parseColor("#ffffffff"));
			look_shops.setTextColor(Color.parseColor("#EA7500"));
			if (pf == null) {
				pf = new ProductFragment();
			}
			fs = fm.beginTransaction();
			fs.setCustomAnimations(R.anim.img_left_in, R.anim.img_right_out);//设置动画效果  甩动切换Fragment
			// replace removes whatever fragment is in the frame, so only one of pf and mf is
			// attached at a time.
			fs.replace(R.id.frame_fragment, pf);
			fs.commit();
			break;
		case R.id.look_shops:
			look_product.setTextColor(Color.parseColor("#EA7500"));
			look_shops.setTextColor(Color.parseColor("#ffffffff"));
			if (mf == null) {
				mf = new MarketFragment();
			}
			fs = fm.beginTransaction();
			fs.setCustomAnimations(R.anim.img_right_in, R.anim.img_left_out);//设置动画效果  甩动切换Fragment
			fs.replace(R.id.frame_fragment, mf);
			fs.commit();
			break;

		default:
			break;
		}
		
	}
}
