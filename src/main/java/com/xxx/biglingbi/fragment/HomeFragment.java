/*
 * Drives the app's home screen: a pull-to-refresh scroll page holding a two-page service grid, an
 * auto-flipping advert carousel, a notice line, weather, activity cards and a product list.
 * onCreateView inflates the layout and runs its setup steps in a fixed order: views, animations,
 * data loads, listeners, then the grid's dot row. Each data load is asynchronous, and its callback
 * fills the views that initView looked up. Adverts become carousel pages only as their images
 * finish loading. A timer then keeps the advert dots in step with the shown page through mHandler.
 * Both touch handlers share scroll_parent, deciding per gesture whether the outer scroll may take
 * the touch.
 */
package com.xxx.biglingbi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import zenrevik.been.Active;
import zenrevik.been.GongGao;
import zenrevik.been.HotProduct;
import zenrevik.been.ImgAdv;
import zenrevik.query.BmobRequestQuery;

import callback.RequestResultCallBack;

import com.alibaba.fastjson.JSON;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.CarPoolGetActivity;
import com.xxx.biglingbi.activity.FastShopGetActivity;
import com.xxx.biglingbi.activity.FirstMsgActivity;
import com.xxx.biglingbi.activity.ImgAdvActivity;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.activity.NewsActivity;
import com.xxx.biglingbi.activity.PartTimeJobGetActivity;
import com.xxx.biglingbi.activity.RecruitFGetActivity;
import com.xxx.biglingbi.activity.RentCarGetActivity;
import com.xxx.biglingbi.activity.RentingHouseActivity;
import com.xxx.biglingbi.activity.SecondHandGetActivity;
import com.xxx.biglingbi.activity.WeatherWeekActivity;
import com.xxx.biglingbi.adapter.BMFragAdapter;
import com.xxx.biglingbi.adapter.HotProductAdapter;
import com.xxx.biglingbi.been.WeatherBeen;
import com.xxx.biglingbi.been.WeekWeatherBeen;
import com.xxx.biglingbi.http.ImageLoadTask;
import com.xxx.biglingbi.request.HttpHelper;
import com.xxx.biglingbi.request.RequestConnect;
import com.xxx.biglingbi.request.RequestTag;
import com.xxx.biglingbi.request.RequestUrl;
import com.xxx.biglingbi.util.JsonUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;
import com.xxx.biglingbi.view.PullDownElasticImp;
import com.xxx.biglingbi.view.PullDownScrollView;
import com.xxx.biglingbi.voice.VoiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for refresh, grid paging, grid touches, clicks and product-list item
 * clicks, so each callback below is shared by every view registered in initListener.
 */
public class HomeFragment extends Fragment implements PullDownScrollView.RefreshListener, ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Number of pages in the service grid; it has to match the two layouts added to viewLists in
	 * initData.
	 */
	private static final int BMCOUNT = 2;
	/**
	 * Number of adverts in the last loaded list; it sizes adv_dots and bounds setAdvCurDot, and
	 * stays 0 until the advert request succeeds.
	 */
	private int ADVCOUNT;
	/**
	 * The message code sent on each timer tick to mHandler.
	 */
	private final int TIMER_LISTENER_ADV = 1001;
	
	private View view;
	
	private PullDownScrollView mPullDownScrollView;
	private ScrollView scroll_parent;
	private ViewPager bm_viewpager;
	private LinearLayout dot_lay_adv;
	private LinearLayout dot_lay_bmfw;
	private ViewFlipper pic_flipper;
	private ImageView load_next_page;
	private ImageView[] bmfw_dots;
	private ImageView[] adv_dots;
	/**
	 * Index of the advert dot disabled by initAdvPanel; later updates go through setAdvCurDot
	 * instead.
	 */
	private int advCurrentIndex;
	/**
	 * Index of the grid dot disabled by initBmServicePanel.
	 */
	private int currentIndex;
	
	private View bm_layout;    
	private View bm_layout_t;    
	private List<View> viewLists;    
	private BMFragAdapter adapter;
	
	private Animation left_in_anima;
	private Animation left_out_anima;
	private Animation right_in_anima;
	private Animation right_out_anima;
	
	private VoiceUtils voiceUtils;
	
	private RelativeLayout zf_linear;
	private RelativeLayout es_linear;
	private RelativeLayout sc_linear;
	private RelativeLayout tg_linear;
	private RelativeLayout cx_linear;
	private RelativeLayout jz_linear;
	private RelativeLayout zs_linear;
	private RelativeLayout dc_linear;
	
	private RelativeLayout wd_linear;
	private RelativeLayout gs_linear;
	private RelativeLayout tgs_linear;
	private RelativeLayout bgcx_linear;
	
	private List<ImgAdv> imgAdvs;
	/**
	 * Advert carousel touch-down position, read on move and release to measure the swipe.
	 */
	private float startX; 
	private float startY;
	/**
	 * Service grid touch-down position, kept apart from the carousel's so the two gestures do not
	 * interfere.
	 */
	private float bmStartX;
	private float bmStartY;
	/**
	 * Shared image options, first set with launcher-icon placeholders and later replaced by
	 * initGongGao with settings that have no placeholder image.
	 */
	private DisplayImageOptions options;
	private ImageLoadTask loadTask;
	
	private ListView store_listview;
	private HotProductAdapter productAdapter;
	
	private RelativeLayout good_new_adv;
	private RelativeLayout privilege_first;
	private RelativeLayout privilege_second;
	private RelativeLayout privilege_third;
	private RelativeLayout privilege_forth;
	
	private TextView msg_tittle;
	private TextView msg_for;
	private TextView first_msg_tittle;
	private TextView first_msg_context;
	private TextView second_msg_tittle;
	private TextView second_msg_context;
	private TextView third_msg_tittle;
	private TextView third_msg_context;
	private TextView forth_msg_tittle;
	private TextView forth_msg_context;
	
	private ImageView msg_icon;
	private ImageView first_msg_img;
	private ImageView second_msg_img;
	private ImageView third_msg_img;
	private ImageView forth_msg_img;
	
	private ImageView weather_img;
	private TextView weather_txt;
	private TextView gonggao;
	private ImageView gg_img;
	private Timer timer;
	private TimerTask timerTask;
	
	public HomeFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root layout's own layout params are not applied; the
		// returned view is what the fragment shows.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.main_activity, null);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// initAnima has to run before initData, because initData hands the animation fields to the
		// flipper; without them the flipper would get null animations.
		initView();
		initAnima();
		initData();
		initListener();
		initBmServicePanel();
		initVoice();
		return view;
	}
	
	private void initVoice() {
		voiceUtils = new VoiceUtils(getActivity());
	}

	private void initView() {
		mPullDownScrollView = (PullDownScrollView) view
				.findViewById(R.id.refresh_root);
		scroll_parent = (ScrollView) view.findViewById(R.id.scroll_parent);
		bm_viewpager = (ViewPager) view
				.findViewById(R.id.bm_viewpager);
		dot_lay_bmfw = (LinearLayout) view.findViewById(R.id.dot_lay_bmfw);
		load_next_page = (ImageView) view.findViewById(R.id.load_next_page);
		
		bm_layout = LayoutInflater.from(getActivity()).inflate(R.layout.bm_layout, null);
		bm_layout_t = LayoutInflater.from(getActivity()).inflate(R.layout.bm_layout_t, null);
		
		zf_linear = (RelativeLayout) bm_layout.findViewById(R.id.zf_linear);
		es_linear = (RelativeLayout) bm_layout.findViewById(R.id.es_linear);
		sc_linear = (RelativeLayout) bm_layout.findViewById(R.id.sc_linear);
		tg_linear = (RelativeLayout) bm_layout.findViewById(R.id.tg_linear);
		cx_linear = (RelativeLayout) bm_layout.findViewById(R.id.cx_linear);
		jz_linear = (RelativeLayout) bm_layout.findViewById(R.id.jz_linear);
		zs_linear = (RelativeLayout) bm_layout.findViewById(R.id.zs_linear);
		dc_linear = (RelativeLayout) bm_layout.findViewById(R.id.dc_linear);
		
		wd_linear = (RelativeLayout) bm_layout_t.findViewById(R.id.wd_linear);
		gs_linear = (RelativeLayout) bm_layout_t.findViewById(R.id.gs_linear);
		tgs_linear = (RelativeLayout) bm_layout_t.findViewById(R.id.tgs_linear);
		bgcx_linear = (RelativeLayout) bm_layout_t.findViewById(R.id.bgcx_linear);
		
		pic_flipper = (ViewFlipper) view.findViewById(R.id.pic_flipper);
		dot_lay_adv = (LinearLayout) view.findViewById(R.id.dot_lay_adv);
		
		store_listview = (ListView) view.findViewById(R.id.store_listview);
		
		good_new_adv = (RelativeLayout) view.findViewById(R.id.good_new_adv);
		privilege_first = (RelativeLayout) view.findViewById(R.id.privilege_first);
		privilege_second = (RelativeLayout) view.findViewById(R.id.privilege_second);
		privilege_third = (RelativeLayout) view.findViewById(R.id.privilege_third);
		privilege_forth = (RelativeLayout) view.findViewById(R.id.privilege_forth);
		
		msg_tittle = (TextView) view.findViewById(R.id.msg_tittle);
		msg_for = (TextView) view.findViewById(R.id.msg_for);
		first_msg_tittle = (TextView) view.findViewById(R.id.first_msg_tittle);
		first_msg_context = (TextView) view.findViewById(R.id.first_msg_context);
		second_msg_tittle = (TextView) view.findViewById(R.id.second_msg_tittle);
		second_msg_context = (TextView) view.findViewById(R.id.second_msg_context);
		third_msg_tittle = (TextView) view.findViewById(R.id.third_msg_tittle);
		third_msg_context = (TextView) view.findViewById(R.id.third_msg_context);
		forth_msg_tittle = (TextView) view.findViewById(R.id.forth_msg_tittle);
		forth_msg_context = (TextView) view.findViewById(R.id.forth_msg_context);
		
		msg_icon = (ImageView) view.findViewById(R.id.msg_icon);
		first_msg_img = (ImageView) view.findViewById(R.id.first_msg_img);
		second_msg_img = (ImageView) view.findViewById(R.id.second_msg_img);
		third_msg_img = (ImageView) view.findViewById(R.id.third_msg_img);
		forth_msg_img = (ImageView) view.findViewById(R.id.forth_msg_img);
		
		weather_txt = (TextView) view.findViewById(R.id.weather_txt);
		weather_img = (ImageView) view.findViewById(R.id.weather_img);
		gonggao = (TextView) view.findViewById(R.id.gonggao);
		gg_img = (ImageView) view.findViewById(R.id.gg_img);
		
		// The next-page hint shows only while the "firstuser" preference is not "false"; the else
		// branch stores "false", so from the next view creation on the hint starts hidden.
		if (Utils.getPreferencees("firstuser", getActivity())
				.equals("false")) {
			load_next_page.setVisibility(View.GONE);
		} else {
			Utils.setPreferenceUtil("firstuser", "false",
					getActivity());
		}
	}

	private void initData() {
		
		// Auto-flips the carousel every 5000 ms, moving forward with the right-in and left-out
		// pair.
		pic_flipper.setFlipInterval(5000);
		pic_flipper.startFlipping();
		
		pic_flipper.setInAnimation(right_in_anima);
		pic_flipper.setOutAnimation(left_out_anima);
		
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(
				getActivity()));
		// The order of the list is the page order, so bm_layout is page 0 and bm_layout_t is page
		// 1.
		viewLists = new ArrayList<View>();//将要分页显示的View装入数组中  

		viewLists.add(bm_layout);
		viewLists.add(bm_layout_t);

		adapter = new BMFragAdapter(viewLists,getActivity());

		bm_viewpager.setAdapter(adapter);
		
		loadAdvData();
		loadWeatherData();
		loadActData();
		initGongGao();
		loadStoreData();
	}

	/**
	 * Loads the notice text, color and optional image from the first record returned; an empty
	 * list leaves the notice views as they are.
	 */
	private void initGongGao() {
		// Replaces the shared options field, which the activity-card image callbacks also read
		// when they run later.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageOnFail(null)
		.showImageForEmptyUri(null).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		BmobRequestQuery.getGongGao(new BmobRequestQuery.RequestGongGao() {
			
			@Override
			public void success(List<GongGao> gongGoaos) {
				if (gongGoaos.size() != 0) {
					if (gongGoaos.get(0).getGgImg() != null) {
						MainFragmentActivity.imageLoader.displayImage(gongGoaos.get(0).getGgImg().getUrl(), gg_img, options);
					}
					gonggao.setText(gongGoaos.get(0).getGgTxt());
					// Color.parseColor throws IllegalArgumentException if the stored color string
					// is not a valid color.
					gonggao.setTextColor(Color.parseColor(gongGoaos.get(0).getGgColor()));
					
				}
			}
		}, getActivity());
	}

	private void initAnima() {
		left_in_anima = AnimationUtils.loadAnimation(getActivity(), R.anim.img_left_in);
		left_out_anima = AnimationUtils.loadAnimation(getActivity(), R.anim.img_left_out);
		right_in_anima = AnimationUtils.loadAnimation(getActivity(), R.anim.img_right_in);
		right_out_anima = AnimationUtils.loadAnimation(getActivity(), R.anim.img_right_out);
	}

	private void initListener() {
		mPullDownScrollView.setRefreshListener(this);
		// Page changes update the grid dots, and touches on the pager pass through onTouch so that
		// a horizontal swipe keeps the outer scroll from taking over.
		bm_viewpager.setOnPageChangeListener(this); 
		bm_viewpager.setOnTouchListener(this);
		zf_linear.setOnClickListener(this);
		es_linear.setOnClickListener(this);
		sc_linear.setOnClickListener(this);
		tg_linear.setOnClickListener(this);
		good_new_adv.setOnClickListener(this);
		privilege_first.setOnClickListener(this);
		privilege_second.setOnClickListener(this);
		privilege_third.setOnClickListener(this);
		privilege_forth.setOnClickListener(this);
		weather_img.setOnClickListener(this);
		load_next_page.setOnClickListener(this);
		cx_linear.setOnClickListener(this);
		jz_linear.setOnClickListener(this);
		zs_linear.setOnClickListener(this);
		dc_linear.setOnClickListener(this);
		
		wd_linear.setOnClickListener(this);
		gs_linear.setOnClickListener(this);
		tgs_linear.setOnClickListener(this);
		bgcx_linear.setOnClickListener(this);
		
		// Pauses image loading while the list is flung, but not during a slow touch scroll.
		store_listview.setOnScrollListener(new PauseOnScrollListener(MainFragmentActivity.imageLoader, true, false));
		store_listview.setOnItemClickListener(this);
		
		setImagScroll();
	}
	
	/**
	 * Handles swipes and taps on the advert carousel itself. Returning true claims the whole
	 * gesture, so the flipper gets no other touch handling.
	 */
	private void setImagScroll() {
		pic_flipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {  
	            case MotionEvent.ACTION_DOWN:
	            	// Lets the outer scroll view intercept again at the start of each gesture,
	            	// clearing any block left by an earlier move.
	            	scroll_parent.requestDisallowInterceptTouchEvent(false);
	                startX = event.getX(); 
	                startY = event.getY();
	                break;
	            case MotionEvent.ACTION_UP:
	                // A swipe must pass 120 px. For example, a release 150 px left of the start
	                // gives an offset of -150, which shows the next advert, while +150 shows the
	                // previous one. Anything between these changes nothing except the dot update.
	                float offset = event.getX() - startX;  
	                if (offset < -120) {   
	                    pic_flipper.setInAnimation(right_in_anima);  
	                    pic_flipper.setOutAnimation(left_out_anima);  
	                    pic_flipper.showNext(); 
	                }   
	                if (offset > 120) { 
	                	pic_flipper.clearAnimation();
	                    pic_flipper.setInAnimation(left_in_anima);  
	                    pic_flipper.setOutAnimation(right_out_anima);  
	                    pic_flipper.showPrevious();
	                    // Restores the forward animations after the backward step so that
	                    // auto-flipping keeps its usual direction.
	                    pic_flipper.setInAnimation(right_in_anima);  
		                pic_flipper.setOutAnimation(left_out_anima);
	                }
	                // Only a release at exactly the starting X counts as a tap. The displayed
	                // page's tag is its advert's index in imgAdvs.
	                if (offset == 0) {
	                	if (imgAdvs != null && pic_flipper.getCurrentView() != null) {
	                		Intent intent = new Intent(getActivity(), ImgAdvActivity.class);
							intent.putExtra("advTag", imgAdvs.get((Integer) pic_flipper.getCurrentView().getTag()).getAdvId());
							getActivity().startActivity(intent);
						}
	                }
	                // Updates the dots on every release, whether or not the page changed.
	                setAdvCurDot(pic_flipper.getDisplayedChild());
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	// Blocks the outer scroll only after the finger has moved at least 40 px
	            	// sideways. For example, an addoffset of -30 leaves the parent free to scroll
	            	// vertically, while -50 keeps the touch in the carousel. An addoffset of
	            	// exactly 0 falls to the else branch and also blocks.
	            	float addoffset = event.getX() - startX; 
	            	float moveY = event.getY() - startY;
	            	if (addoffset > -40 && addoffset < 0 && (moveY > -90 || moveY < 90)) {
	            		scroll_parent.requestDisallowInterceptTouchEvent(false);
					} else if (addoffset < 40 && addoffset > 0 && (moveY > -90 || moveY < 90)){
						scroll_parent.requestDisallowInterceptTouchEvent(false);
					} else {
						scroll_parent.requestDisallowInterceptTouchEvent(true);
					}
	            	break;
				}  
				return true;
			}
		});
	}

	/**
	 * Builds one dot per grid page into dot_lay_bmfw and marks page 0 as current; a disabled dot
	 * is the one drawn as current.
	 */
	private void initBmServicePanel() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 0, 0, 0);
		dot_lay_bmfw.removeAllViews();
		bmfw_dots = new ImageView[BMCOUNT];
		for (int i = 0; i < BMCOUNT; i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(R.drawable.bmfw_dot_bg);
			dot_lay_bmfw.addView(iv, i);
			bmfw_dots[i] = iv;
		}
		currentIndex = 0;
		if (bmfw_dots.length > 0) {
			bmfw_dots[currentIndex].setEnabled(false);
		}
	}
	/**
	 * Disables only the dot at positon and enables all the others.
	 */
	private void setBmfwCurDot(int positon) {
		for (int i = 0; i < BMCOUNT; i++) {
			if (i == positon) {
				bmfw_dots[i].setEnabled(false);
			} else {
				bmfw_dots[i].setEnabled(true);
			}
		}
	}
	
	/**
	 * Rebuilds the advert dots from ADVCOUNT, so it has to run after ADVCOUNT is set from the
	 * loaded list. With no adverts the row is left empty.
	 */
	private void initAdvPanel() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 0, 0, 0);
		dot_lay_adv.removeAllViews();
		adv_dots = new ImageView[ADVCOUNT];
		for (int i = 0; i < ADVCOUNT; i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(R.drawable.bmfw_dot_bg);
			dot_lay_adv.addView(iv, i);
			adv_dots[i] = iv;
		}
		advCurrentIndex = 0;
		if (adv_dots.length > 0) {
			adv_dots[advCurrentIndex].setEnabled(false);
		}
	}
	/**
	 * Disables the dot at positon and enables the others. A positon of ADVCOUNT or more leaves
	 * every dot enabled.
	 */
	private void setAdvCurDot(int positon) {
		for (int i = 0; i < ADVCOUNT; i++) {
			if (i == positon) {
				adv_dots[i].setEnabled(false);
			} else {
				adv_dots[i].setEnabled(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}  

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Any page change, by swipe or by code, hides the next-page hint as well.
	 */
	@Override
	public void onPageSelected(int position) {
		load_next_page.setVisibility(View.GONE);
		setBmfwCurDot(position);
	}

	/**
	 * Routes each registered view by its id to a screen or a toast. The sc, wd, gs, tgs and bgcx
	 * tiles and the second to fourth privilege cards all show a toast saying the feature is not
	 * yet available.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cx_linear:		//快速购物
			Intent fast_shop = new Intent(getActivity(), FastShopGetActivity.class);
			startActivity(fast_shop);
			break;
		case R.id.tg_linear:		//拼车
			Intent carpool = new Intent(getActivity(), CarPoolGetActivity.class);
			startActivity(carpool);
			break;
		case R.id.zf_linear:		//租房
			Intent rentinghouse = new Intent(getActivity(), RentingHouseActivity.class);
			startActivity(rentinghouse);
			break;
		case R.id.dc_linear:		//租车
			Intent rentcar = new Intent(getActivity(), RentCarGetActivity.class);
			startActivity(rentcar);
			break;
		case R.id.jz_linear:		//兼职
			Intent parttimejob = new Intent(getActivity(), PartTimeJobGetActivity.class);
			startActivity(parttimejob);
			break;
		case R.id.es_linear:		//招聘
			Intent recruitfservice = new Intent(getActivity(), RecruitFGetActivity.class);
			startActivity(recruitfservice);
			break;
		case R.id.sc_linear:
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.zs_linear:		//二手
			Intent secondhandfservice = new Intent(getActivity(), SecondHandGetActivity.class);
			startActivity(secondhandfservice);
			break;
		case R.id.wd_linear:
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.gs_linear:
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.tgs_linear:
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.bgcx_linear:
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.weather_img:		//天气
			Intent weather = new Intent(getActivity(), WeatherWeekActivity.class);
			startActivity(weather);
			break;
		// Jumps to the second grid page, the same as swiping to it.
		case R.id.load_next_page:
			bm_viewpager.setCurrentItem(1);
			load_next_page.setVisibility(View.GONE);
			break;
		// Passes the current header title as the "tittle" extra, so the next screen gets whatever
		// text loadActData last set there.
		case R.id.good_new_adv:		//热点信息
			Intent msg = new Intent(getActivity(), FirstMsgActivity.class);
			msg.putExtra("tittle", msg_tittle.getText().toString());
			getActivity().startActivity(msg);
			break;
		case R.id.privilege_first:		//优惠信息
			Intent news = new Intent(getActivity(), NewsActivity.class);
			getActivity().startActivity(news);
			break;
		case R.id.privilege_second:		//优惠信息
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.privilege_third:		//优惠信息
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		case R.id.privilege_forth:		//优惠信息
			ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
			break;
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Waits 2000 ms before ending the pull animation. It then reloads only the weather, the
		// activity cards and the notice; adverts and products are not requested again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullDownScrollView.finishRefresh("");
				loadWeatherData();
				loadActData();
				initGongGao();
			}
		}, 2000);
	}
	
	/**
	 * Same 40 px sideways rule as the carousel, applied to the grid pager. The touch-up step
	 * always hands interception back to the outer scroll.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:
        	bmStartX = event.getX(); 
        	bmStartY = event.getY();
        	scroll_parent.requestDisallowInterceptTouchEvent(false);
            break;
        	case MotionEvent.ACTION_MOVE:
            	float addoffset = event.getX() - bmStartX; 
            	float moveY = event.getY() - bmStartY;
            	if (addoffset > -40 && addoffset < 0 && (moveY > -90 || moveY < 90)) {
            		scroll_parent.requestDisallowInterceptTouchEvent(false);
            	}else if (addoffset < 40 && addoffset > 0 && (moveY > -90 || moveY < 90)) {
            		scroll_parent.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll_parent.requestDisallowInterceptTouchEvent(true);
				}
	            	break;
        case MotionEvent.ACTION_UP:
        	scroll_parent.requestDisallowInterceptTouchEvent(false);
        	break;
         default:
        	break;
		}
		// Returns false so that the ViewPager still gets each event and does its own paging.
		return false;
	}

	/**
	 * On success, stores the adverts, starts their image loads, rebuilds the dots and restarts the
	 * dot timer, in that order.
	 */
	private void loadAdvData() {
		BmobRequestQuery.getImgAdvData(new BmobRequestQuery.RequestImgAdv() {
			
			@Override
			public void success(List<ImgAdv> list) {
				imgAdvs = list;
				// The count includes adverts without an image, even though loadImg adds no page
				// for them.
				ADVCOUNT = list.size();
				loadImg(list, ADVCOUNT);
				initAdvPanel();
				startTimers();
			}
		}, getActivity());
	}
	
	/**
	 * Fills the header from the activity with id "1" and the four privilege cards from ids "2" to
	 * "5". Other ids are ignored, and a later record with the same id overwrites an earlier one.
	 */
	private void loadActData() {
		BmobRequestQuery.getActData(new BmobRequestQuery.RequestActData() {
			
			@Override
			public void success(List<Active> actData) {
				for (int i = 0 ; i < actData.size() ; i++) {
					Active active = actData.get(i);
					if (active.getActId().equals("1")) {
						msg_tittle.setText(active.getTittle());
						msg_for.setText(active.getContents());
						if (active.getTittleImg() != null) {
							MainFragmentActivity.imageLoader.displayImage(active.getTittleImg().getFileUrl(), msg_icon, options);
						}
					} else if (active.getActId().equals("2")) {
						first_msg_tittle.setText(active.getTittle());
						first_msg_context.setText(active.getContents());
						if (active.getTittleImg() != null) {
							MainFragmentActivity.imageLoader.displayImage(active.getTittleImg().getFileUrl(), first_msg_img, options);
						}
					} else if (active.getActId().equals("3")) {
						second_msg_tittle.setText(active.getTittle());
						second_msg_context.setText(active.getContents());
						if (active.getTittleImg() != null) {
							MainFragmentActivity.imageLoader.displayImage(active.getTittleImg().getFileUrl(), second_msg_img, options);
						}
					} else if (active.getActId().equals("4")) {
						third_msg_tittle.setText(active.getTittle());
						third_msg_context.setText(active.getContents());
						if (active.getTittleImg() != null) {
							MainFragmentActivity.imageLoader.displayImage(active.getTittleImg().getFileUrl(), third_msg_img, options);
						}
					} else if (active.getActId().equals("5")) {
						forth_msg_tittle.setText(active.getTittle());
						forth_msg_context.setText(active.getContents());
						if (active.getTittleImg() != null) {
							MainFragmentActivity.imageLoader.displayImage(active.getTittleImg().getFileUrl(), forth_msg_img, options);
						}
					}
					
				}
			}
		}, getActivity());
	}
	
	/**
	 * Cancels any earlier timer before scheduling a new one, so each reload of adverts leaves only
	 * one timer running.
	 */
	private void startTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view update is passed to
				// mHandler rather than done here.
				mHandler.sendEmptyMessage(TIMER_LISTENER_ADV);
			}
		};
		// The first tick comes after 200 ms, then one every 200 ms; each tick re-syncs the dots
		// with whatever page the flipper shows.
		timer.schedule(timerTask, 200, 200);
	}
	
	/**
	 * The timer's thread would outlive the view it updates, so it stops with the view. A new view
	 * starts it again once its adverts load.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops any ticks that were already queued, so none reaches the views after they are gone.
		mHandler.removeMessages(TIMER_LISTENER_ADV);
	}
	
	/**
	 * Created with no Looper given, it uses the Looper of the thread that builds the fragment, so
	 * handleMessage runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_LISTENER_ADV:
				// Auto-flipping changes pages without a touch, so this poll is what moves the dots
				// for those flips.
				setAdvCurDot(pic_flipper.getDisplayedChild());
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Starts one image load per advert that has an image; each page is added to the flipper only
	 * from its load callback.
	 */
	private void loadImg(List<ImgAdv> imgMsgBeens, int size) {
		for (int i = 0; i < size; i++) {
			final View v = LayoutInflater.from(getActivity()).inflate(R.layout.img_item, null);
			// The tag records the advert's index, which the tap handler and the insertion order
			// below both rely on.
			v.setTag(i);
			ImageView imageView = (ImageView) v.findViewById(R.id.img_adv);
			if (imgMsgBeens.get(i).getAdvImg() != null) {
				loadTask = new ImageLoadTask(imageView, new ImageLoadTask.ImgCallBack() {

					@Override
					public void success() {
						// The page is added only after its image has loaded, before the pages of later adverts.
						int index = 0;
						// Walks past pages whose tag is lower. For example, with pages tagged 0
						// and 2 already present, a page tagged 1 stops at index 1 and lands
						// between them, whatever order the loads finish in.
						while (index < pic_flipper.getChildCount() && (Integer) pic_flipper.getChildAt(index).getTag() < (Integer) v.getTag()) {
							index++;
						}
						pic_flipper.addView(v, index);
					}
				});
				loadTask.execute(imgMsgBeens.get(i).getAdvImg().getFileUrl());
			}
		}
	}
	
	/**
	 * Reuses the same adapter on later loads and only swaps its data.
	 */
	private void loadStoreData() {
		BmobRequestQuery.getFastProduct(new BmobRequestQuery.RequestFastData() {
			
			@Override
			public void success(List<HotProduct> beens) {
				if (productAdapter == null) {
					productAdapter = new HotProductAdapter(beens, getActivity());
				} else {
					productAdapter.setData(beens);
				}
				store_listview.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();
				// A ListView inside a ScrollView does not size itself to all its rows, so its
				// height is set from its children.
				Utils.setListViewHeightBasedOnChildren(store_listview);
				// Returns the page to the top after the list has grown.
				scroll_parent.scrollTo(0, 0);
				// The list is made visible 1500 ms after it is filled.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						store_listview.setVisibility(View.VISIBLE);
					}
				}, 1500);
			}
		}, getActivity());
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.showToast(getActivity(), "商品功能尚未开通", 1500);
	}
	
	/**
	 * Today's weather, by the two requests of WeatherWeekActivity: the city code, then the forecast.
	 */
	private void loadWeatherData() {
		// Both requests' fail callbacks are empty, so on any failure the weather text keeps its
		// earlier value.
		new HttpHelper(getActivity(), RequestTag.REQUEST_WEATHER_TAG, RequestUrl.GETWEATHERTODAY + "00364", false, new RequestResultCallBack() {

			@Override
			public void success(String result) {
				// The first reply gives the city code, app key and signature that RequestConnect
				// puts into the forecast URL.
				WeatherBeen been = JsonUtil.getCityCodeForWeater(result);
				String url = RequestConnect.getTodayWeather(been.getCityCode(), been.getAppkey(), been.getSign());
				new HttpHelper(getActivity(), RequestTag.REQUEST_WEATHERT_TAG, url, false, new RequestResultCallBack() {

					@Override
					public void success(String result) {
						try {
							// Parses the reply's "result" field as an array of forecasts and shows
							// the weather and temperature of the first one.
							List<WeekWeatherBeen> beens = JSON.parseArray(new JSONObject(result).getString("result"), WeekWeatherBeen.class);
							weather_txt.setText(beens.get(0).weather + " " + beens.get(0).temperature);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(String errMsg) {
					}
				});
			}

			@Override
			public void fail(String errMsg) {
			}
		});
	}
	
}
