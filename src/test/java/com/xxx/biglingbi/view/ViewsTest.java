package com.xxx.biglingbi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int refreshes;

	/** A finger put down at y 10 and dragged to toY, then lifted. */
	private static void drag(View view, float toY) {
		long t = SystemClock.uptimeMillis();
		for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
				{MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
			MotionEvent ev = MotionEvent.obtain(t, t, (int) step[0], 50, step[1], 0);
			view.dispatchTouchEvent(ev);
			ev.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollViewPulledPastTheHeaderRefreshesOnceUntilFinished() {
		PullDownScrollView pullView = new PullDownScrollView(activity, null);
		ScrollView scroll_parent = new ScrollView(activity);
		scroll_parent.addView(new TextView(activity));
		pullView.addView(scroll_parent);
		pullView.setPullDownElastic(new PullDownElasticImp(activity));
		pullView.setRefreshListener(view -> refreshes++);
		activity.setContentView(pullView);
		View header = pullView.getChildAt(0);

		drag(pullView, 100);
		assertEquals("a short pull springs back", 0, refreshes);
		assertEquals(0, header.getHeight());
		drag(pullView, 400);
		assertEquals(1, refreshes);
		assertEquals(60, header.getHeight());
		drag(pullView, 400);
		assertEquals("no second refresh while one runs", 1, refreshes);

		pullView.finishRefresh("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, header.getHeight());
		drag(pullView, 400);
		assertEquals(2, refreshes);
	}

	@Test
	public void listHasOneHeaderRowAndRefreshesOnPull() {
		MyListView news_list = new MyListView(activity, null);
		news_list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		news_list.setonRefreshListener(() -> refreshes++);
		activity.setContentView(news_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a", news_list.getItemAtPosition(1));

		news_list.onRefreshComplete();
		drag(news_list, 400);
		assertEquals(1, refreshes);
		news_list.onRefreshComplete();
		drag(news_list, 400);
		assertEquals(2, refreshes);
	}

	@Test
	public void spinnerMarksTheCurrentChoiceAndHandsTheClickedIndex() {
		TextView style_value = new TextView(activity);
		activity.setContentView(style_value);
		List<Integer> clicked = new ArrayList<>();
		SpinerPopWindow<String> pop = new SpinerPopWindow<String>(activity, Arrays.asList("所有户型", "整租  一室", "合租  两室"),
				(parent, view, position, id) -> clicked.add(position));
		pop.setWidth(300);
		pop.showAsDropDown(style_value);
		pop.setData(1);
		ListView rows = (ListView) pop.getContentView();
		assertEquals(1, rows.getCheckedItemPosition());
		rows.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList(2), clicked);
	}

	@Test
	public void detailScrollViewReportsItsScroll() {
		ProductDetailScrollView scroll_product = new ProductDetailScrollView(activity, null);
		TextView tall = new TextView(activity);
		tall.setHeight(5000);
		scroll_product.addView(tall);
		activity.setContentView(scroll_product);
		shadowOf(Looper.getMainLooper()).idle();
		int[] seen = new int[1];
		scroll_product.setOnScrollListener((l, t, oldl, oldt) -> seen[0] = t);
		scroll_product.scrollTo(0, 120);
		assertEquals(120, seen[0]);
	}
}
