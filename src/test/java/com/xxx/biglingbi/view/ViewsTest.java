/*
 * Robolectric tests of the custom pull-to-refresh views and the popup helper, each mounted as the
 * content of the test's Activity. drag sends a full down, move, move, up gesture at x 50 and then
 * drains the main looper, so refresh callbacks and header layout have settled before the
 * assertions. refreshes counts listener calls within one test.
 */
package com.xxx.biglingbi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import view.ShowPopupBelowView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Starts at 0 in every test because JUnit makes a new instance for each one.
	 */
	private int refreshes;

	/** A finger put down at y 10 and dragged to toY, then lifted. */
	private static void drag(View view, float toY) {
		long t = SystemClock.uptimeMillis();
		for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
				{MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
			// All four events share one timestamp, and step[0] holds the action as a float that is
			// cast back to int.
			MotionEvent ev = MotionEvent.obtain(t, t, (int) step[0], 50, step[1], 0);
			view.dispatchTouchEvent(ev);
			// The event goes back to the pool once it has been dispatched.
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
		// The view's first child is read as its header, which sits ahead of the scroll view added
		// above.
		View header = pullView.getChildAt(0);

		// Going from y 10 to 100 pulls 90 pixels, short of what a refresh needs. Going to 400
		// pulls 390, which triggers a refresh and leaves the header open at 60.
		drag(pullView, 100);
		assertEquals("a short pull springs back", 0, refreshes);
		assertEquals(0, header.getHeight());
		drag(pullView, 400);
		assertEquals(1, refreshes);
		assertEquals(60, header.getHeight());
		drag(pullView, 400);
		assertEquals("no second refresh while one runs", 1, refreshes);

		// finishRefresh closes the header once the looper runs; after that, a new pull refreshes
		// again.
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
		// Position 0 is the header row, so the first adapter item sits at position 1.
		assertEquals("a", news_list.getItemAtPosition(1));

		// Called before each pull so that every drag starts from a finished refresh.
		news_list.onRefreshComplete();
		drag(news_list, 400);
		assertEquals(1, refreshes);
		news_list.onRefreshComplete();
		drag(news_list, 400);
		assertEquals(2, refreshes);
	}

	@Test
	public void popupBelowAViewShowsTheViewItWasMadeWith() {
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		shadowOf(Looper.getMainLooper()).idle();
		TextView content = new TextView(activity);
		new ShowPopupBelowView(activity, content).showPop(anchor);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// The popup wraps content in a ViewGroup, whose first child must be the very same view
		// instance.
		assertSame(content, ((ViewGroup) popup.getContentView()).getChildAt(0));
	}
}
