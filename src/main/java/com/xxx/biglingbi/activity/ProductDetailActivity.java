/*
 * Shows one market product: a swipeable image flipper with a row of position dots, a name and
 * price fetched with a Bmob query, a fixed grid of seller promises, and a list of the same images
 * below. onCreate binds the views, reads the intent extras and sets listeners, loads the slide
 * animations, then starts the data load and fills the promise grid. Each downloaded image is added
 * to the flipper and to imgList in the order its download finishes. Once all ADVCOUNT images have
 * arrived, the detail list is built. Swipes on the flipper change the page and update which dot is
 * disabled.
 */
package com.xxx.biglingbi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.ProductDetailAdapter;
import com.xxx.biglingbi.adapter.SellerPromisedAdapter;
import com.xxx.biglingbi.http.ImageLoadTask;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.Utils;
import com.xxx.biglingbi.view.ProductDetailScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import zenrevik.been.MarketProduct;

public class ProductDetailActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, ProductDetailScrollView.OnScrollChangedListener  {
	
	/*
	 * 配置广告词的数据和小圆点切换
	 */
	private int ADVCOUNT;
	/**
	 * One dot per product image; the single disabled dot marks the page the flipper is showing,
	 * and initDot rebuilds the whole array.
	 */
	private ImageView adv_dots[];
	/**
	 * Set only by initDot, which resets it to 0 so the first dot starts out as the current one.
	 */
	private int advCurrentIndex;
	
	//商品展示包括一般详情展示
	private ProductDetailScrollView scroll_product;
	private ListView img_detail_list;
	private ImageView pdetail_back_img;
	private ViewFlipper product_logo;
	private TextView product_name;
	private TextView product_price,old_price;
	private GridView seller_promised_gv;
	private SellerPromisedAdapter spAdapter;
	private LinearLayout product_dot;
	private RelativeLayout scoll_bg;
	private TextView scoll_price;

	/*
	 * 图片切换效果
	 */
	private Animation left_in_anima, left_out_anima, right_in_anima,
			right_out_anima;
	// 滑动起点的X坐标
	private float startX;
	
	//从intent接收的商品数据
	private String productId;
	private String productImgs;

	/*************************** handler ***************************/
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case
			// 滚动的Y值
			1001:
				float scroll_y = (Float) msg.obj;
				break;
			}
		}
	};
	
	/**
	 * Filled in download-completion order, not JSON array order; its size reaching ADVCOUNT is the
	 * signal that every image has loaded.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	/**
	 * Holds only the most recent load task, because each call to productImgLoad overwrites it.
	 */
	private ImageLoadTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		initView();
		// Reads the intent extras; a screen that starts it without them gets nulls.
		initListener();
		initAnima();
		// getDatas needs the product fields set by initListener and the product_dot view bound by
		// initView, so it must come after both.
		getDatas();
		setSeller();
	}

	private void initView() {
		scroll_product = (ProductDetailScrollView) this.findViewById(R.id.scroll_product);
		pdetail_back_img = (ImageView) this.findViewById(R.id.pdetail_back_img);
		product_logo = (ViewFlipper) this.findViewById(R.id.product_logo);
		product_name = (TextView) this.findViewById(R.id.product_name);
		product_price = (TextView) this.findViewById(R.id.product_price);
		old_price = (TextView) this.findViewById(R.id.old_price);
		seller_promised_gv = (GridView) this
				.findViewById(R.id.seller_promised_gv);
		product_dot = (LinearLayout) this.findViewById(R.id.product_dot);
		scoll_bg = (RelativeLayout) this.findViewById(R.id.scoll_bg);
		scoll_price = (TextView)this.findViewById(R.id.scoll_price);
		img_detail_list = (ListView)this.findViewById(R.id.img_detail_list);
	}

	/*
	 * 配置广告词的数据
	 */
	private void initDot() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 px left margin spaces the dots apart; the first dot also gets it.
		mParams.setMargins(10, 0, 0, 0);
		product_dot.removeAllViews();
		// Sized from ADVCOUNT, so a JSON array with zero entries gives an empty array, and the
		// length guard below then skips marking a current dot.
		adv_dots = new ImageView[ADVCOUNT];
		for (int i = 0; i < ADVCOUNT; i++) {// 加入全部dot
			ImageView iv = new ImageView(getApplicationContext());
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(R.drawable.bmfw_dot_bg);
			product_dot.addView(iv, i);
			adv_dots[i] = iv;
		}
		advCurrentIndex = 0;// 记得要为当前索引赋初值，设置变灰，如果没有初值不设灰的
		if (adv_dots.length > 0) {// 防止 没拿到网络数据
			adv_dots[advCurrentIndex].setEnabled(false);
		}
	}

	/*
	 * 设置当前点图标
	 */
	private void setAdvCurDot(int positon) {
		// Exactly one dot ends up disabled. For example, with 3 dots and positon 1, dots 0 and 2
		// are enabled and dot 1 is disabled.
		for (int i = 0; i < ADVCOUNT; i++) {
			if (i == positon) {
				adv_dots[i].setEnabled(false);
			} else {
				adv_dots[i].setEnabled(true);
			}
		}
	}

	private void initListener() {
		productId = this.getIntent().getStringExtra("productId");
		productImgs=this.getIntent().getStringExtra("productImgs");
		pdetail_back_img.setOnClickListener(this);
		product_logo.setOnTouchListener(this);
		scroll_product.setOnScrollListener(this);
	}

	/*
	 * 设置商家承诺数据
	 */
	private void setSeller() {
		// The promise labels are fixed here and are not taken from the product data.
		List<String> lists = new ArrayList<String>();
		lists.add("当天到货");
		lists.add("3天内到货");
		lists.add("可灵璧券支付");
		lists.add("支付宝");
		lists.add("集分宝");
		spAdapter = new SellerPromisedAdapter(lists, this);
		seller_promised_gv.setAdapter(spAdapter);
	}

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

	// productId names the MarketProduct row whose name and price show; productImgs is a JSON array
	// of image URLs: one dot and one flipper page each
	private void getDatas() {
		// The query runs asynchronously and fills name and price only in its callback. Without a
		// productId no query is made, and both views keep their layout text.
		if (productId != null) {
			BmobQuery<MarketProduct> query = new BmobQuery<MarketProduct>();
			query.addWhereEqualTo("productId", productId);
			query.findObjects(new FindListener<MarketProduct>() {
				@Override
				public void done(List<MarketProduct> data, BmobException e) {
					if (e != null) {
						BmobErroMsgUtil.getErro(e.getErrorCode(), ProductDetailActivity.this);
					} else if (!data.isEmpty()) {
						product_name.setText(data.get(0).getProductName());
						product_price.setText("￥" + data.get(0).getProductPrice());
					}
				}
			});
		}
		if (productImgs == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(productImgs);
			// ADVCOUNT is set before any download starts, so the count check in each success
			// callback compares against the full total.
			ADVCOUNT = array.length();
			initDot();
			for (int i = 0; i < ADVCOUNT; i++) {
				// A fresh ImageView is created per URL, so each image becomes its own flipper page
				// and list item.
				productImgLoad(array.getString(i), new ImageView(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 负责从后台读取轮图数据
		private void productImgLoad(String imgUrlString, final ImageView imageView) {
			task = new ImageLoadTask(imageView, new ImageLoadTask.ImgCallBack() {
				@Override
				public void success(){
					product_logo.addView(imageView);
					imgList.add(imageView);
					// For example, with 3 URLs the first two successes only add pages, and the
					// third one builds the list adapter holding all 3 images.
					if(ADVCOUNT==imgList.size()){
						ProductDetailAdapter adapter = new ProductDetailAdapter(imgList, ProductDetailActivity.this);
						img_detail_list.setAdapter(adapter);
						// Runs only after the adapter holds every image.
						Utils.setListViewHeightBasedOnChildren(img_detail_list);
					}
				}
			});
			task.execute(imgUrlString);
		}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pdetail_back_img:
			finish();
			break;
		}
	}

	/*
	 * 屏幕滑过时间
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true for every action keeps the gesture's later events, including ACTION_UP,
		// coming to this listener, which compares up against down.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float endX = event.getX();
			// The threshold is 150 px. For example, down at x=400 and up at x=200 gives X=-200,
			// which shows the next page. Any move of 150 px or less in either direction changes
			// nothing.
			float X = endX - startX;// 位移，负数的时候，左滑
			if (X < -150) {
				product_logo.setInAnimation(right_in_anima);
				product_logo.setOutAnimation(left_out_anima);
				product_logo.showNext();
				setAdvCurDot(product_logo.getDisplayedChild());
			}
			// A right swipe plays the mirror-image animations to go back one page.
			if (X > 150) {
				product_logo.clearAnimation();
				product_logo.setInAnimation(left_in_anima);
				product_logo.setOutAnimation(right_out_anima);
				product_logo.showPrevious();
				// After going back, the in/out pair is set back to the forward-swipe animations.
				product_logo.setInAnimation(right_in_anima);
				product_logo.setOutAnimation(left_out_anima);//去除遮盖的右滑动才会有动画
				setAdvCurDot(product_logo.getDisplayedChild());
			}
			break;
		}
		return true;
	}

	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
	}
}
