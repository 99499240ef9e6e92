/*
 * Exercises the home tab of MainFragmentActivity against the test backend. start builds the
 * activity and waits until the advert flipper has two pages, the weather text is filled and the
 * product list has an adapter, since all three load asynchronously and finish in any order. The
 * activity and controller fields are set by start and used by the helpers text, opened and touch,
 * so start must run first in each test. Tables can be rewritten with TestSupport.writeTable before
 * start to change what loads, or after it to change what a refresh reloads.
 */
package com.xxx.biglingbi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.activity.CarPoolGetActivity;
import com.xxx.biglingbi.activity.FastShopGetActivity;
import com.xxx.biglingbi.activity.ImgAdvActivity;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.activity.PartTimeJobGetActivity;
import com.xxx.biglingbi.activity.RecruitFGetActivity;
import com.xxx.biglingbi.activity.RentCarGetActivity;
import com.xxx.biglingbi.activity.RentingHouseActivity;
import com.xxx.biglingbi.activity.SecondHandGetActivity;
import com.xxx.biglingbi.activity.WeatherWeekActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;
import zenrevik.been.GongGao;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private MainFragmentActivity activity;
	private ActivityController<MainFragmentActivity> controller;

	private MainFragmentActivity start() throws Exception {
		TestSupport.startServer();
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.pic_flipper);
		TestSupport.pumpUntil(() -> flipper.getChildCount() == 2 && text(R.id.weather_txt).length() > 0
				&& ((ListView) activity.findViewById(R.id.store_listview)).getAdapter() != null, 10000);
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity consumes the Intent, so each call sees only the next start.
	 */
	private String opened() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private void touch(View view, int action, float x) {
		// Both event times are the current uptime and y is fixed at 50; only x varies, which is
		// all the flipper tests need.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0));
	}

	@Test
	public void homeTab_showsAdvertsSlotsNoticeProductsAndWeather() throws Exception {
		start();
		assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.pic_flipper)).getChildCount());
		assertEquals("灵璧新闻早知道", text(R.id.msg_tittle));
		assertEquals("每日本地资讯", text(R.id.msg_for));
		assertEquals("超市特惠", text(R.id.first_msg_tittle));
		assertEquals("二手市场", text(R.id.forth_msg_tittle));
		assertEquals("灵璧生活圈上线啦，发布信息免费！", text(R.id.gonggao));
		// The notice carries its own colour, #D2691E in the seeded row.
		assertEquals(Color.parseColor("#D2691E"), ((TextView) activity.findViewById(R.id.gonggao)).getCurrentTextColor());
		assertEquals("晴 33℃/24℃", text(R.id.weather_txt));
		ListView products = (ListView) activity.findViewById(R.id.store_listview);
		assertEquals(2, products.getAdapter().getCount());
		// After 1.5 s of main-looper time the product list must be visible, as it is revealed on a
		// delay after its adapter is set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, products.getVisibility());
	}

	@Test
	public void tilesAndWeather_openTheirScreens() throws Exception {
		start();
		// tiles and screens pair by index: each tile click must start the screen at the same
		// index.
		int[] tiles = { R.id.cx_linear, R.id.tg_linear, R.id.zf_linear, R.id.dc_linear, R.id.jz_linear,
				R.id.es_linear, R.id.zs_linear, R.id.weather_img };
		Class<?>[] screens = { FastShopGetActivity.class, CarPoolGetActivity.class, RentingHouseActivity.class,
				RentCarGetActivity.class, PartTimeJobGetActivity.class, RecruitFGetActivity.class,
				SecondHandGetActivity.class, WeatherWeekActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), opened());
		}
		activity.findViewById(R.id.sc_linear).performClick();
		// sc_linear starts nothing and only shows a not-yet-open toast.
		assertEquals("此功能尚未开通", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advert_swipeFlips_andATapOpensTheShownAdvert_evenWithAnAdvertWithoutPicture() throws Exception {
		// A template filled by String.format with the advert number, giving the picture objects
		// for adv1 and adv2.
		String file = "{\"__type\":\"File\",\"filename\":\"adv_banner_%1$s.png\",\"url\":\"http://127.0.0.1:813/files/adv_banner_%1$s.png\"}";
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "ImgAdv", "["
				+ "{\"objectId\":\"adv0000000\",\"createdAt\":\"2016-06-01 08:00:00\",\"updatedAt\":\"2016-06-01 08:00:00\",\"advTag\":\"imgAdv\",\"advId\":\"adv0\"},"
				+ "{\"objectId\":\"adv0000001\",\"createdAt\":\"2016-06-01 08:00:00\",\"updatedAt\":\"2016-06-01 08:00:00\",\"advTag\":\"imgAdv\",\"advId\":\"adv1\",\"AdvImg\":" + String.format(file, 1) + "},"
				+ "{\"objectId\":\"adv0000002\",\"createdAt\":\"2016-06-01 08:00:00\",\"updatedAt\":\"2016-06-01 08:00:00\",\"advTag\":\"imgAdv\",\"advId\":\"adv2\",\"AdvImg\":" + String.format(file, 2) + "}]");
		// The table is replaced before start, so the flipper loads two pages from three rows.
		start();
		// adv0 has no picture, so no page: the pages are adv1 and adv2, in list order whichever picture came first
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.pic_flipper);
		String[] pages = { "adv1", "adv2" };
		// The flipper may be on either page when the test begins, so the expected advert is looked
		// up by the displayed index.
		int shown = flipper.getDisplayedChild();
		touch(flipper, MotionEvent.ACTION_DOWN, 100);
		touch(flipper, MotionEvent.ACTION_UP, 100);
		// Down and up at the same x is a tap; it opens ImgAdvActivity with the shown page's advId
		// as advTag, and peek leaves that Intent for the next check.
		assertEquals(ImgAdvActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
		assertEquals(pages[shown], shadowOf(activity).getNextStartedActivity().getStringExtra("advTag"));

		touch(flipper, MotionEvent.ACTION_DOWN, 300);
		touch(flipper, MotionEvent.ACTION_UP, 100);
		// Down at 300 and up at 100 is a 200 px swipe to the left that flips to the other page;
		// with two pages, 1 - shown maps 0 to 1 and 1 to 0.
		assertEquals(1 - shown, flipper.getDisplayedChild());
		touch(flipper, MotionEvent.ACTION_DOWN, 100);
		touch(flipper, MotionEvent.ACTION_UP, 100);
		assertEquals(pages[1 - shown], shadowOf(activity).getNextStartedActivity().getStringExtra("advTag"));
	}

	@Test
	public void advertDotTimerStopsWhenTheScreenIsDestroyed() throws Exception {
		start();
		// hm is the activity's HomeFragment field, read by reflection so its handler can be
		// checked after destroy.
		HomeFragment home = ReflectionHelpers.getField(activity, "hm");
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The half-second sleep gives a timer thread time to post again if it were still running.
		Thread.sleep(500);
		// No message with what 1001 may remain queued once the screen is destroyed.
		assertFalse(home.mHandler.hasMessages(1001));
	}

	@Test
	public void pullToRefresh_reloadsTheSlotsAndTheNotice() throws Exception {
		start();
		// Single-slot arrays let the anonymous listeners hand the rows and the update flag back to
		// the test thread's wait.
		final List<GongGao>[] rows = new List[1];
		new BmobQuery<GongGao>().findObjects(new FindListener<GongGao>() {
			@Override
			public void done(List<GongGao> list, BmobException e) {
				rows[0] = list;
			}
		});
		TestSupport.pumpUntil(() -> rows[0] != null, 5000);
		GongGao notice = new GongGao();
		notice.setGgTxt("周末停水通知");
		notice.setGgColor("#0000FF");
		final boolean[] updated = { false };
		// The first notice row gets new text and colour, which only a refresh will bring onto the
		// screen.
		notice.update(rows[0].get(0).getObjectId(), new UpdateListener() {
			@Override
			public void done(BmobException e) {
				updated[0] = true;
			}
		});
		TestSupport.pumpUntil(() -> updated[0], 5000);
		// Active is rewritten to one new row, which the refresh must show in the first slot.
		TestSupport.writeTable(activity, "Active", "[{\"objectId\":\"activ00002\",\"createdAt\":\"2016-07-04 10:00:00\","
				+ "\"updatedAt\":\"2016-07-06 10:00:00\",\"actTag\":\"act\",\"actId\":\"2\",\"tittle\":\"端午特惠\",\"contents\":\"粽子买二送一\"}]");

		View root = activity.findViewById(R.id.refresh_root);
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// A drag from y=10 to y=400 is a 390 px pull down the refresh root, which triggers the
		// reload on release.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
		// Two seconds of looper time let the refresh's delayed work run before waiting for the new
		// notice text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		TestSupport.pumpUntil(() -> text(R.id.gonggao).equals("周末停水通知"), 5000);
		assertEquals("周末停水通知", text(R.id.gonggao));
		// The #0000FF stored by the update parses to Color.BLUE.
		assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.gonggao)).getCurrentTextColor());
		assertEquals("端午特惠", text(R.id.first_msg_tittle));
		assertEquals("粽子买二送一", text(R.id.first_msg_context));
	}
}
