/*
 * Its owner, MyListView or PullDownScrollView, feeds it touches through the package-private track,
 * checks isRefreshing and calls finish. The refreshing flag links these calls: a release past the
 * header height sets it, track then ignores every touch, and finish clears it and hides the header
 * again.
 */
package com.xxx.biglingbi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字、进度圈和上次刷新的文字。
 * It sits hidden above the content (negative top padding) and comes down as it is pulled.
 */
public class PullDownElasticImp extends LinearLayout {
	private int height;
	private ProgressBar progress;
	private TextView tips;
	private TextView time;
	private boolean refreshing;

	public PullDownElasticImp(Context context) {
		super(context);
		// The header height is also the pull distance that starts a refresh.
		height = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		content.addView(progress, new LayoutParams(height / 2, height / 2));
		tips = new TextView(context);
		tips.setTextColor(Color.DKGRAY);
		content.addView(tips);
		time = new TextView(context);
		time.setTextColor(Color.GRAY);
		time.setPadding(height / 4, 0, 0, 0);
		content.addView(time);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		pull(0);
	}

	private void pull(int distance) {
		tips.setText(distance >= height ? "松开刷新" : "下拉刷新");
		// Top padding is the pulled distance minus the height. With a height of 120, a 50 px pull
		// gives -70, and a 150 px pull gives +30, which pushes the header lower than its rest
		// position. An upward move is clamped to 0, so the header stays hidden.
		setPadding(0, Math.max(distance, 0) - height, 0, 0);
	}

	/**
	 * Follows a pull that began at startY; returns true when it is released past the header
	 * height, and then shows the refreshing state until finish.
	 */
	boolean track(MotionEvent ev, float startY) {
		if (refreshing) {
			return false;
		}
		// Half the finger's way, so the header feels elastic.
		int distance = (int) (ev.getY() - startY) / 2;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pull(distance);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && distance >= height) {
			refreshing = true;
			// Zero padding shows the whole header at rest for as long as it is refreshing.
			setPadding(0, 0, 0, 0);
			progress.setVisibility(VISIBLE);
			tips.setText("正在刷新...");
			return true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			pull(0);
		}
		return false;
	}

	boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Hides the header again; text is shown beside the tip on the next pull.
	 */
	void finish(String text) {
		refreshing = false;
		progress.setVisibility(GONE);
		time.setText(text);
		pull(0);
	}
}
