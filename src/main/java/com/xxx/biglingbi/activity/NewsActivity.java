/*
 * Shows a pull-to-refresh list of news headlines fetched through BmobRequestQuery, with a search
 * box that swaps the list for keyword results. setData loads the default category and setDataKey
 * loads search hits. Both overwrite allList and push their list into the shared newsAdapter, whose
 * reference the first setData call replaces. Pull refresh, the search button, the delete button
 * and the text watcher each route into one of these two loaders. Tapping a headline that has a
 * link records a read and opens NewsDetailWebActivity with its url and title.
 */
package com.xxx.biglingbi.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zenrevik.been.NewsTittle;
import zenrevik.query.BmobRequestQuery;

import com.viewpagerindicator.TabPageIndicator;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.NewsAdapter;
import com.xxx.biglingbi.adapter.NewsFragmentAdapter;
import com.xxx.biglingbi.fragment.NewCJFragment;
import com.xxx.biglingbi.fragment.NewGJFragment;
import com.xxx.biglingbi.fragment.NewGXFragment;
import com.xxx.biglingbi.fragment.NewJSFragment;
import com.xxx.biglingbi.fragment.NewKJFragment;
import com.xxx.biglingbi.fragment.NewLBFragment;
import com.xxx.biglingbi.fragment.NewQCFragment;
import com.xxx.biglingbi.fragment.NewSHFragment;
import com.xxx.biglingbi.fragment.NewTYFragment;
import com.xxx.biglingbi.fragment.NewYLFragment;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import util.XUtil;

/**
 * 显示新闻
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Tab labels in the same order as initFragment adds its fragments: index 0 pairs with
	 * lbFragment and index 9 with gjFragment. onPageSelected reads TITLE[position], so both must
	 * keep the same length and order.
	 */
	public static String[] TITLE = new String[]{"灵璧","娱乐","体育","财经","科技","汽车","社会","搞笑","军事","国际"};
	private NewsAdapter newsAdapter;
	/**
	 * Most recent list returned by either loader; each successful response overwrites it, even
	 * with an empty search result.
	 */
	private List<NewsTittle> allList;
	private MyListView news_list;
	private ImageView back_img;
	private TextView seach_btn;
	private EditText search_edit;
	private ImageView delete_edit;
	private ImageView load_img;//加载动画图片
	// 进度对话框扭动图片 
    private AnimationDrawable animationDrawable; 
    
    private TabPageIndicator indicator;
	private ViewPager pager;

	/**
	 * Filled by initFragment with the ten category fragments, in TITLE order.
	 */
	private List<Fragment> fragments;
	private NewsFragmentAdapter fragmentAdapter;
	private FragmentManager fm;
	private NewLBFragment lbFragment;
	private NewYLFragment ylFragment;
	private NewTYFragment tyFragment;
	private NewCJFragment cjFragment;
	private NewKJFragment kjFragment;
	private NewQCFragment qcFragment;
	private NewSHFragment shFragment;
	private NewGXFragment gxFragment;
	private NewJSFragment jsFragment;
	private NewGJFragment gjFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		news_list=(MyListView)findViewById(R.id.news_list);
		back_img = (ImageView) findViewById(R.id.back_img);
		seach_btn = (TextView) findViewById(R.id.seach_btn);
		search_edit = (EditText) findViewById(R.id.search_edit);
		delete_edit = (ImageView) findViewById(R.id.delete_edit);
		
		load_img = (ImageView) findViewById(R.id.load_img);
        load_img.setImageResource(R.drawable.animation1); 
        animationDrawable = (AnimationDrawable) load_img.getDrawable(); 
        animationDrawable.start();
		
		// An empty newsAdapter stands until this first call's success builds the real one.
		// setData(false) and setDataKey both reuse it, so they work even if this request failed.
		newsAdapter = new NewsAdapter(new ArrayList<NewsTittle>(), this);
		news_list.setAdapter(newsAdapter);
		// Passing true makes the success callback build a fresh adapter and skip
		// onRefreshComplete, since no pull refresh is running yet.
		setData(true);
		
		//刷新
        news_list.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//判断中间搜索框，以判断请求何种数据
			    if(XUtil.isEmpty(search_edit.getText().toString().trim())){
			    	setData(false);
			    }else{
			    	
			    	setDataKey(search_edit.getText().toString().trim());
			    }
			}
		});

        //返回键
        back_img.setOnClickListener(this);
		//搜索键
		seach_btn.setOnClickListener(this);
		//搜索框中删除键
		delete_edit.setOnClickListener(this);
		
		//搜索框输入监听	
		search_edit.addTextChangedListener(textWatcher);
		
		//新闻listview点击事件
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of adapter indexes here, so tapping position 1
				// reads adapter item 0.
				NewsTittle newsTittle = (NewsTittle) newsAdapter.getItem(position-1);
				//判断如果条目有链接则跳转，没有则不跳转
				if(!XUtil.isEmpty(newsTittle.getWebURL())){
					//更新条目已读人数
					int personNum;
					// The read count is turned into a string only to test it for emptiness; an
					// empty result falls back to 0, otherwise the stored count is used.
					if(XUtil.isEmpty(newsTittle.getReadNum()+"")){
						personNum=0;
					}else{
						personNum = newsTittle.getReadNum();
					}
					
					// The count and the item's objectId go to updataReadNum before the detail
					// screen is started.
					BmobRequestQuery.getInstance().updataReadNum(personNum, newsTittle.getObjectId(), NewsActivity.this);
					//跳转
					Intent intent = new Intent(NewsActivity.this, NewsDetailWebActivity.class);
					// NewsDetailWebActivity reads these two extras back under the same keys "url"
					// and "tittle" in its initialise.
					intent.putExtra("url", newsTittle.getWebURL());
					intent.putExtra("tittle", newsTittle.getNewsName());
					startActivity(intent);
				}
			}
		});		
	}
	
	//请求数据
	private void setData(final boolean isFirst) {
		//查询所有新闻所带参数大类
		BmobRequestQuery.getInstance().getNewsTittle(new BmobRequestQuery.RequestNewTittles() {	
			
			@Override
			public void success(List<NewsTittle> list) {
				// The loading animation is hidden on success. The request always asks for the
				// fixed category "灵璧", whichever tab is shown.
				load_img.setVisibility(View.GONE);
				allList = list;
				//list更新完毕，adapter刷新
				if(isFirst){
					newsAdapter = new NewsAdapter(list, NewsActivity.this);
					news_list.setAdapter(newsAdapter);
				}else{
					newsAdapter.setData(list);
					newsAdapter.notifyDataSetChanged();
					news_list.onRefreshComplete();
				}
				
			}
		}, this, "灵璧");
	}
	
	//设置通过关键字搜索数据
	private void setDataKey(String key){
		
		// Every caller in this class passes trimmed, non-empty text as key.
		BmobRequestQuery.getInstance().searchNewsTittle(new BmobRequestQuery.RequestNewTittles() {	
			@Override
			public void success(List<NewsTittle> list) {
				allList = list;
				//list更新完毕，adapter刷新	
				if(list.size()!=0){
					newsAdapter.setData(list);
					newsAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(NewsActivity.this, "暂无新闻", 1500);
				}
				// Called on both branches, so a pull refresh ends whether or not any hits were
				// found.
				news_list.onRefreshComplete();
			}
		},this,key);
	}
	
	//搜索框输入监听
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		// Runs after every edit. Clearing the box, including through the delete button's
		// setText(""), reloads the default news and hides the delete icon. Other text only shows
		// the icon and does not search. The test here uses untrimmed text, so spaces alone show
		// the icon, while the search button and refresh treat them as empty.
		@Override
		public void afterTextChanged(Editable editable) {
			//输入为空时
			if(XUtil.isEmpty(editable.toString())){
				//此时显示原始数据
				setData(false);
				//隐藏删除键
		    	delete_edit.setVisibility(View.GONE);
	        }else{
	        	//显示删除键
		    	delete_edit.setVisibility(View.VISIBLE);
	        }
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.seach_btn:
			String searchStr = search_edit.getText().toString().trim();
			// Whitespace-only input counts as empty and only brings up a prompt.
			if(XUtil.isEmpty(searchStr)){
				ToastUtil.showToast(this, "请输入搜索内容", 1500);
			}else{
				//请求数据
				setDataKey(searchStr);
			}
			break;
		case R.id.delete_edit:
			//清空编辑框数据
			search_edit.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the ten category fragments in TITLE order and keeps each one both in its own field
	 * and in the fragments list.
	 */
	private List<Fragment> initFragment()
	{
		fragments=new ArrayList<Fragment>();
		lbFragment=new NewLBFragment();
		ylFragment=new NewYLFragment();
		tyFragment=new NewTYFragment();
		cjFragment=new NewCJFragment();
		kjFragment=new NewKJFragment();
		qcFragment=new NewQCFragment();
		shFragment=new NewSHFragment();
		gxFragment=new NewGXFragment();
		jsFragment=new NewJSFragment();
		gjFragment=new NewGJFragment();
		
		
		
		fragments.add(lbFragment);
		fragments.add(ylFragment);
		fragments.add(tyFragment);
		fragments.add(cjFragment);
		fragments.add(kjFragment);
		fragments.add(qcFragment);
		fragments.add(shFragment);
		fragments.add(gxFragment);
		fragments.add(jsFragment);
		fragments.add(gjFragment);
		
		
		return fragments;
		
	}
	
	
	
	/**
	 * Registers a page listener on indicator that toasts the selected tab's TITLE entry; indicator
	 * must be assigned before this runs.
	 */
	private void initValue()
	{
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{

				ToastUtil.showToast(NewsActivity.this, TITLE[position],1500);
			}

		});
		
	}
}
