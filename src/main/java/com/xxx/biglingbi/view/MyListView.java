/*
 * Adds a PullDownElasticImp as an unselectable first row and passes it every touch while that row
 * is the first visible position. When the header reports a release past its height, onRefresh runs
 * once. The header then ignores pulls until onRefreshComplete, which also clears its side text.
 */
package com.xxx.biglingbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView：一个头部行（位置 0），列表在顶部时下拉即刷新。
 */
public class MyListView extends ListView {
	private PullDownElasticImp header;
	private OnRefreshListener refreshListener;
	private float startY;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullDownElasticImp(context);
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，收起头部（没有在刷新时也可调用）
	 */
	public void onRefreshComplete() {
		header.finish("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		if (getFirstVisiblePosition() == 0 && header.track(ev, startY) && refreshListener != null) {
			refreshListener.onRefresh();
		}
		// super still handles every event, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
