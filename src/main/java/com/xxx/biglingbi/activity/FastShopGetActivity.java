/*
 * Shows a paged list of shops loaded from Bmob, sorted by most recently updated, and lets the user
 * filter the list by a category chosen from a drop-down popup. The first load and each category
 * pick replace the shared list; scrolling to the bottom fetches the next 20 rows and appends them.
 * Paging reuses whichever filter was last chosen. It tracks that filter through loadMoreTag and
 * the text on class_btn, and the next page's offset through loadItemDataNum. Tapping a shop opens
 * FastShopDetailActivity with that shop's fields.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import zenrevik.been.FastShop;
import zenrevik.been.FastShopStyle;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.FastShopGetAdapter;
import com.xxx.biglingbi.adapter.FastShopStyleGetAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class FastShopGetActivity extends IActivity implements View.OnClickListener,LoadShowDialogUtil.TimeOutCallBack,
AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	
	private ImageView back_img;
	private ListView sale_list;
	private LoadShowDialogUtil dialogUtil;
	private BmobQuery<FastShop> bmobQuery;
	private FastShopGetAdapter adapter;
	/**
	 * Backing list for the shop adapter: getShopData replaces it, a category pick clears and
	 * refills it, and paging appends to it.
	 */
	private List<FastShop> lists;
	private Button class_btn;
	private View childView;
	private ListView arae_list;
	private PopupWindow popupWindow;
	private BmobQuery<FastShopStyle> bmobQueryStyle;
	private FastShopStyleGetAdapter fastShopStyleGetAdapter;
	/**
	 * Rows to skip for the next page: it rises by 20 before each page request, drops back by 20
	 * when that page is empty or fails, and returns to 0 on a category pick.
	 */
	private int loadItemDataNum = 0 ;
	/**
	 * Which filter paging uses: 1 filters on fastTag "1" like the first load, 2 filters on the
	 * category name currently shown on class_btn.
	 */
	private int loadMoreTag = 1;
	private TextView is_null;
	@Override
	public int setContentViewId() {
		return R.layout.sales_activity;
	}

	@Override
	public void initialise() {

	}

	@Override
	public void findViewsById() {
		back_img=(ImageView) findViewById(R.id.back_img);
		sale_list=(ListView) findViewById(R.id.sale_list);
		class_btn=(Button) findViewById(R.id.class_btn);
		is_null=(TextView) findViewById(R.id.is_null);
		// Inflated once with no parent and reused as the content of every popup that showPopUp
		// creates.
		childView=LayoutInflater.from(this).inflate(R.layout.area_layout, null);
		arae_list=(ListView) childView.findViewById(R.id.arae_list);
	}

	@Override
	public void setViewsValue() {
		dialogUtil=new LoadShowDialogUtil();
		getShopData();
	}

	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		class_btn.setOnClickListener(this);
		arae_list.setOnItemClickListener(this);
		sale_list.setOnScrollListener(this);
		sale_list.setOnItemClickListener(this);
	}

	@Override
	public void onStartActivity() {

	}
	/**
	 * 获取商家数据
	 */
	private void getShopData(){
		// The loading dialog is dismissed in both branches of the callback; this activity receives
		// its timeout through outTime.
		dialogUtil.showDialogs(this, "",this);
		bmobQuery=new BmobQuery<>();
		bmobQuery.setLimit(20);
		bmobQuery.order("-updatedAt");
		bmobQuery.addWhereEqualTo("fastTag", "1");
		bmobQuery.findObjects(new FindListener<FastShop>() {

			@Override
			public void done(List<FastShop> infos, BmobException e) {
				if(e==null){
					// A fresh list and a fresh adapter are built here, so this is meant only for
					// the first page; later loads update them in place.
					lists=new ArrayList<>();
					lists.addAll(infos);
					if(lists.size()==0){
						// The empty hint shows only when no shops came back.
						is_null.setVisibility(View.VISIBLE);
					}else{
						is_null.setVisibility(View.GONE);
					}
					adapter=new FastShopGetAdapter(lists, FastShopGetActivity.this);
					sale_list.setAdapter(adapter);
					dialogUtil.dismissDialogs();
				}else{
					dialogUtil.dismissDialogs();
					BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopGetActivity.this);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.class_btn:
			showPopUp(v);
			// The popup opens at once, and its category list fills in when this query returns.
			bmobQueryStyle = new BmobQuery<>();
			bmobQueryStyle.addWhereEqualTo("fastShopStyleTag", "style");
			bmobQueryStyle.findObjects(new FindListener<FastShopStyle>() {
				
				@Override
				public void done(List<FastShopStyle> lists, BmobException e) {
					if(e==null){
						fastShopStyleGetAdapter=new FastShopStyleGetAdapter(lists, FastShopGetActivity.this);
						arae_list.setAdapter(fastShopStyleGetAdapter);
					}else{
						BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopGetActivity.this);
					}
				}
			});
			break;

		default:
			break;
		}
		
	}

	@Override
	public void outTime() {
		// Called back by LoadShowDialogUtil through TimeOutCallBack, registered in every
		// showDialogs call here; shows a fixed toast.
		showToast("\u8fde\u63a5\u8d85\u65f6");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both list views share this listener, so the adapter type decides whether a category or a
		// shop was tapped.
		if(parent.getAdapter() instanceof FastShopStyleGetAdapter){
			FastShopStyle fastShopStyle=(FastShopStyle) fastShopStyleGetAdapter.getItem(position);
			// The category name stays on the button because paging with loadMoreTag 2 reads it
			// back from there.
			class_btn.setText(fastShopStyle.getFastShopStyle());
			dialogUtil.showDialogs(FastShopGetActivity.this,"",FastShopGetActivity.this);
			// a new category starts paging from the first page again
			loadItemDataNum = 0;
			bmobQuery = new BmobQuery<>();
			bmobQuery.order("-updatedAt");
			bmobQuery.setLimit(20);
			// The one fixed category name means no category filter, so it queries with fastTag "1"
			// like the first load.
			if(fastShopStyle.getFastShopStyle().equals("\u5168\u90e8")){
				bmobQuery.addWhereEqualTo("fastTag", "1");
				loadMoreTag = 1;
			}else{
				bmobQuery.addWhereEqualTo("fastShopStyle", fastShopStyle.getFastShopStyle());
				loadMoreTag = 2;
			}
			bmobQuery.findObjects(new FindListener<FastShop>() {
				
				@Override
				public void done(List<FastShop> lists, BmobException e) {
					if(e==null){
						dialogUtil.dismissDialogs();
						if(FastShopGetActivity.this.lists == null){
							FastShopGetActivity.this.lists = new ArrayList<>();
						}
						// The list is cleared and refilled rather than replaced, so the adapter
						// keeps working on the same object.
						FastShopGetActivity.this.lists.clear();
						FastShopGetActivity.this.lists.addAll(lists);
						if(FastShopGetActivity.this.lists.size()==0){
							is_null.setVisibility(View.VISIBLE);
						}else{
							is_null.setVisibility(View.GONE);
						}
							if(adapter != null){
								adapter.setData(FastShopGetActivity.this.lists);
								adapter.notifyDataSetChanged();
							}else{
								adapter = new FastShopGetAdapter(FastShopGetActivity.this.lists, FastShopGetActivity.this);
								sale_list.setAdapter(adapter);
							}
					}else{
						dialogUtil.dismissDialogs();
						BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopGetActivity.this);
					}
				}
			});
			// The popup closes right away, while the query is still running.
			popupWindow.dismiss(); 
		}
		
		if(parent.getAdapter() instanceof FastShopGetAdapter){
			// FastShop items come from the adapter field, which getShopData or a category pick has
			// already set.
			FastShop fastShop=(FastShop) adapter.getItem(position);
			Intent intent2=new Intent(FastShopGetActivity.this,FastShopDetailActivity.class);
			intent2.putExtra("imgList",fastShop.getImgList());
			intent2.putExtra("activeName", fastShop.getFastShopName());
			intent2.putExtra("activeTime", fastShop.getFastShopTime());
			intent2.putExtra("activeMsg", fastShop.getFastShopMsg());
			startActivity(intent2);
		}
		}
	//弹出popUp
		private void showPopUp(View parent) {
			// A new 200-pixel-wide focusable popup is made on every click, each wrapping the same
			// childView.
			popupWindow = new PopupWindow(childView,200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			// Older Android versions need a background drawable before a focusable popup closes on
			// outside taps or back.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg));
			popupWindow.showAsDropDown(parent);
		}
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				int lastItem = view.getLastVisiblePosition();

				// Example: with 20 rows loaded, stopping with row 19 visible fires a request with
				// skip 20 for rows 20 to 39.
				if (lastItem == view.getCount() - 1) {

					loadItemDataNum += 20;
					bmobQuery = new BmobQuery<>();
					bmobQuery.order("-updatedAt");
					bmobQuery.setLimit(20);
					bmobQuery.setSkip(loadItemDataNum);
					if(loadMoreTag == 1){
						bmobQuery.addWhereEqualTo("fastTag", "1");
					}else{
						bmobQuery.addWhereEqualTo("fastShopStyle", class_btn.getText().toString().trim());
					}
					bmobQuery.findObjects(new FindListener<FastShop>() {
						
						@Override
						public void done(List<FastShop> list, BmobException e) {
							if(e==null){
								if (list.size() == 0) {
									// Undoing the offset lets the next stop at the bottom ask for
									// the same page again, not skip past it.
									loadItemDataNum = loadItemDataNum - 20;
								}else{
									lists.addAll(list);
									if(adapter != null){
										adapter.setData(lists);
										adapter.notifyDataSetChanged();
									}else{
										adapter = new FastShopGetAdapter(lists, FastShopGetActivity.this);
										sale_list.setAdapter(adapter);
									}
								}
							}else{
								loadItemDataNum = loadItemDataNum - 20;
								BmobErroMsgUtil.getErro(e.getErrorCode(), FastShopGetActivity.this);
							}
						}
					});
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
			default:
				break;
			}
		}
}
