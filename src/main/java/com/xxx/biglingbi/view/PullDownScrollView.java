/*
 * A vertical layout whose first child is the header from setPullDownElastic and whose last child
 * is the scrolling content. It takes a downward drag past the touch slop and then hands the rest
 * of that gesture to the header. A release past the header height calls the listener once, and
 * finishRefresh closes the header. setPullDownElastic must run before any touch or finishRefresh,
 * because both use the header unchecked.
 */
package com.xxx.biglingbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新：包住一个 ScrollView（scroll_parent），在它滚到顶部时下拉即刷新。
 */
public class PullDownScrollView extends LinearLayout {
	private PullDownElasticImp elastic;
	private RefreshListener refreshListener;
	private float startY;
	private int touchSlop;

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置下拉头部，放在内容上面
	 */
	public void setPullDownElastic(PullDownElasticImp elastic) {
		this.elastic = elastic;
		addView(elastic, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void finishRefresh(String text) {
		elastic.finish(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// startY comes from the down event here, because after interception onTouchEvent sees
			// only later events. The pull distance therefore includes the slop.
			startY = ev.getY();
		}
		// Takes over a downward drag only while the content is scrolled to its top.
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - startY > touchSlop
				&& getChildAt(getChildCount() - 1).getScrollY() == 0 && !elastic.isRefreshing();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (elastic.track(ev, startY) && refreshListener != null) {
			refreshListener.onRefresh(this);
		}
		// Returning true keeps this view receiving the rest of the gesture, including the final up
		// or cancel.
		return true;
	}

	public interface RefreshListener {
		void onRefresh(PullDownScrollView view);
	}
}
