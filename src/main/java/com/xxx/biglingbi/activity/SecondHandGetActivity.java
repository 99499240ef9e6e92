/*
 * Shows second-hand items fetched with Bmob queries: categories (styleTag containing "1", newest
 * first) fill style_list, and pages of up to 20 products fill product_list. A category tap reloads
 * the first product page with that category's filter, and a product tap opens
 * SecondProductDetailActivity with the product's fields as extras. When the grid stops scrolling
 * with its end in view, the next 20 products are fetched with the same filter. That filter is
 * remembered in loadMoreTag and styleStr. The shared list, productAdapter and loadItemDataNum are
 * reset by each first-page load and extended by each later page. Each request shows a progress
 * dialog that its callback dismisses.
 */
package com.xxx.biglingbi.activity;

import activity.IActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenrevik.been.SecondHand;
import zenrevik.been.SecondHandStyle;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.adapter.SecondHandGetAdapter;
import com.xxx.biglingbi.adapter.SecondProductAdapter;
import com.xxx.biglingbi.util.BmobErroMsgUtil;
import com.xxx.biglingbi.util.LoadShowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondHandGetActivity extends IActivity implements View.OnClickListener,AdapterView.OnItemClickListener,LoadShowDialogUtil.TimeOutCallBack,AbsListView.OnScrollListener{
	private ImageView back_img;
	private ListView style_list;
	private GridView product_list;
	/**
	 * Skip offset for the next page. It is reset to 0 by loadProductData and raised by 20 before
	 * each page request, so the first extra page skips 20 and the next skips 40. If a page request
	 * fails or returns nothing, it is lowered by 20 again.
	 */
	private int loadItemDataNum = 0;
	private LoadShowDialogUtil dialogUtil;
	/**
	 * Backing list handed to productAdapter. First-page loads clear and refill it, and later pages
	 * append to it.
	 */
	private List<SecondHand> list;
	private SecondProductAdapter productAdapter;
	private SecondHandGetAdapter handGetAdapter;
	private BmobQuery<SecondHandStyle> bmobQueryStyle;
	private BmobQuery<SecondHand> bmobQueryProduct;
	/**
	 * Values last reported by onScroll, kept so onScrollStateChanged can tell whether the last
	 * item is in view when scrolling stops.
	 */
	private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    // 1: all products, 2: products filtered by styleStr
    private int loadMoreTag = 1;
    /**
     * Category name of the last filtered load, reused by page loads while loadMoreTag is 2.
     * Choosing the "全部" label leaves it unchanged.
     */
    private String styleStr = null;
    private TextView no_data;
	@Override
	public int setContentViewId() {
		return R.layout.activity_secondhand_get;
	}

	@Override
	public void initialise() {
	}

	@Override
	public void findViewsById() {
		back_img = (ImageView) findViewById(R.id.back_img);
		style_list = (ListView) findViewById(R.id.style_list);
		product_list = (GridView) findViewById(R.id.product_list);
		no_data = (TextView) findViewById(R.id.no_data);
		dialogUtil = new LoadShowDialogUtil();
	}

	@Override
	public void setViewsValue() {
		getStyleData();
		list = new ArrayList<SecondHand>();
		loadProductData("全部");
	}

	/**
	 * On success a new SecondHandGetAdapter is installed. On failure the error code goes to
	 * BmobErroMsgUtil and style_list gets no adapter.
	 */
	private void getStyleData() {
		bmobQueryStyle = new BmobQuery<SecondHandStyle>();
		bmobQueryStyle.addWhereContains("styleTag", "1");
		bmobQueryStyle.order("-updatedAt");
		bmobQueryStyle.findObjects(new FindListener<SecondHandStyle>() {

			@Override
			public void done(List<SecondHandStyle> lists, BmobException e) {
				if(e == null){
					handGetAdapter = new SecondHandGetAdapter(lists, SecondHandGetActivity.this);
					style_list.setAdapter(handGetAdapter);
				}else{
					BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandGetActivity.this);
				}
			}
		});
	}
	@Override
	public void setViewsOnListener() {
		back_img.setOnClickListener(this);
		style_list.setOnItemClickListener(this);
		product_list.setOnScrollListener(this);
		product_list.setOnItemClickListener(this);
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

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getAdapter() instanceof SecondHandGetAdapter){
			no_data.setVisibility(View.GONE);
			SecondHandStyle handStyle = (SecondHandStyle) handGetAdapter.getItem(position);
			handGetAdapter.setSelectId(position);
			handGetAdapter.notifyDataSetChanged();
			loadProductData(handStyle.getStyleName());
		}
		if(parent.getAdapter() instanceof SecondProductAdapter){
			SecondHand secondHand = (SecondHand) productAdapter.getItem(position);
			Intent intent = new Intent(this,SecondProductDetailActivity.class);
			intent.putExtra("img_page", secondHand.getProductImg());
			intent.putExtra("product_name", secondHand.getProductName());
			intent.putExtra("year", secondHand.getYear());
			intent.putExtra("month", secondHand.getMonth());
			intent.putExtra("day", secondHand.getDay());
			intent.putExtra("hour", secondHand.getHour());
			intent.putExtra("minute", secondHand.getMinute());
			intent.putExtra("product_type", secondHand.getProductStyle());
			intent.putExtra("product_detail", secondHand.getProductDetail());
			intent.putExtra("product_price", secondHand.getProductPrice());
			intent.putExtra("phoneNum", secondHand.getPhone());
			startActivity(intent);
		}
	}
	
	/**
	 * Starts a fresh first page of up to 20 products, newest first. The "全部" label matches records
	 * whose queryTag contains "product" and sets loadMoreTag to 1. Any other name filters on
	 * productStyle, is stored in styleStr and sets loadMoreTag to 2, so later pages repeat the
	 * same filter.
	 */
	private void loadProductData(String style) {
		loadItemDataNum = 0;
		dialogUtil.showDialogs(this, "", this);
		bmobQueryProduct = new BmobQuery<SecondHand>();
		bmobQueryProduct.setLimit(20);
		bmobQueryProduct.order("-updatedAt");
		if(style.equals("全部")){
			loadMoreTag = 1;
			bmobQueryProduct.addWhereContains("queryTag", "product");
		}else{
			loadMoreTag = 2;
			styleStr = style;
			bmobQueryProduct.addWhereContains("productStyle", style);
		}
		bmobQueryProduct.findObjects(new FindListener<SecondHand>() {

			@Override
			public void done(List<SecondHand> lists, BmobException e) {
				if(e==null){
					if(lists.size() == 0){
						no_data.setVisibility(View.VISIBLE);
					}else{
						no_data.setVisibility(View.GONE);
					}
					// A first page replaces the list contents rather than appending, so products
					// from the previous category do not remain.
					list.clear();
					list.addAll(lists);
					// The adapter is built on the first success and afterwards only refreshed, so
					// the grid stays bound to one adapter over list.
					if(productAdapter == null){
						productAdapter = new SecondProductAdapter(list,SecondHandGetActivity.this);
						product_list.setAdapter(productAdapter);
					}else{
						productAdapter.setData(list);
						productAdapter.notifyDataSetChanged();
					}
					dialogUtil.dismissDialogs();
				}else{
					dialogUtil.dismissDialogs();
					BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandGetActivity.this);
				}
			}
		});
	}
	@Override
	public void outTime() {
		showToast("连接超时");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if(firstVisibleItem+visibleItemCount >= totalItemCount){
				dialogUtil.showDialogs(this, "", this);
				loadItemDataNum += 20;
				bmobQueryProduct = new BmobQuery<SecondHand>();
				bmobQueryProduct.setLimit(20);
				bmobQueryProduct.order("-updatedAt");
				bmobQueryProduct.setSkip(loadItemDataNum);
				if(loadMoreTag == 1){
					bmobQueryProduct.addWhereContains("queryTag", "product");
				}else if(loadMoreTag == 2){
					bmobQueryProduct.addWhereContains("productStyle", styleStr);
				}
				bmobQueryProduct.findObjects(new FindListener<SecondHand>() {	

					@Override
					public void done(List<SecondHand> lists, BmobException e) {
						if(e == null){
							if(lists.size()==0){
								loadItemDataNum -=20;
								dialogUtil.dismissDialogs();
								return;
							}else{
								list.addAll(lists);
								if(productAdapter == null){
									productAdapter = new SecondProductAdapter(list,SecondHandGetActivity.this);
									product_list.setAdapter(productAdapter);
									dialogUtil.dismissDialogs();
								}else{
									productAdapter.setData(list);
									productAdapter.notifyDataSetChanged();
									dialogUtil.dismissDialogs();
								}
							}
						}else{
							loadItemDataNum -=20;
							BmobErroMsgUtil.getErro(e.getErrorCode(), SecondHandGetActivity.this);
							dialogUtil.dismissDialogs();
						}
					}
				});
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
		
	}
	
}
