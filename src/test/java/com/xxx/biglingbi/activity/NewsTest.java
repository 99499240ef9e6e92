/*
 * Robolectric tests of the news screens: the news list with its search box, pull to refresh, a
 * failed first load, opening an article that counts the read, the hot messages screen and an
 * advert's detail. Rows come from the Bmob store kept in the app's files, and the tests rely on
 * each query or save finishing once the main looper idles, so every action whose result is read is
 * followed by idle(). The list's position 0 is its refresh header, which is why titles and the
 * item clicks start at 1. Helpers save an extra row and simulate a pull, letting tests check that
 * a reload or a repeated search reaches the list.
 */
package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.view.MyListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import zenrevik.been.ImgAdvDetail;
import zenrevik.been.NewsTittle;

/** News and messages: the news list, an article, hot messages and an advert's detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private static void idle() {
		// Runs everything queued on the main looper, including the store's callbacks, so results
		// read afterwards are final.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NewsActivity openNews() {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// Idling after setup lets the first load finish before the test reads the list.
		idle();
		return activity;
	}

	/** The titles the list shows, below its refresh header. */
	private static String titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// The titles come from the list items, not from drawn rows; List.toString joins them as
		// "[a, b]", and a list holding only the header gives "[]".
		for (int i = 1; i < list.getCount(); i++) {
			titles.add(((NewsTittle) list.getItemAtPosition(i)).getNewsName());
		}
		return titles.toString();
	}

	/** A 灵璧 news item without a web page, newer than the seeded ones. */
	private static void saveNewsWithoutUrl() {
		NewsTittle news = new NewsTittle();
		news.setNewsStyle("灵璧");
		news.setNewsName("灵璧今日停水通知");
		news.setReadNum(0);
		// The callback is empty; the idle below is what lets the save land before a later load.
		news.save(new SaveListener<String>() {
			@Override
			public void done(String objectId, BmobException e) {
			}
		});
		idle();
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(View list) {
		// All three events share one start time; the finger stays at x 50 and moves down from 10
		// to 400, a pull of 390 pixels.
		long t = SystemClock.uptimeMillis();
		for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
			MotionEvent ev = MotionEvent.obtain(t, t, (int) step[0], 50, step[1], 0);
			list.dispatchTouchEvent(ev);
			// Each event is returned to the pool once the list has handled it.
			ev.recycle();
		}
		idle();
	}

	@Test
	public void newsListLoadsNewestFirstSearchesByTitleAndReloadsWhenCleared() {
		NewsActivity activity = openNews();
		MyListView news_list = (MyListView) activity.findViewById(R.id.news_list);
		EditText search_edit = (EditText) activity.findViewById(R.id.search_edit);
		View seach_btn = activity.findViewById(R.id.seach_btn);
		View delete_edit = activity.findViewById(R.id.delete_edit);
		// The loading image is hidden once the first load ends.
		assertEquals(View.GONE, activity.findViewById(R.id.load_img).getVisibility());
		assertEquals("[灵璧县城新建三座公园, 灵璧石博物馆新馆开放]", titles(news_list));

		seach_btn.performClick();
		// An empty box gets a toast and the list keeps its rows.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search_edit.setText("公园");
		// Typing text shows the clear button.
		assertEquals(View.VISIBLE, delete_edit.getVisibility());
		seach_btn.performClick();
		idle();
		assertEquals("[灵璧县城新建三座公园]", titles(news_list));
		search_edit.setText("火星");
		seach_btn.performClick();
		idle();
		// A search with no match only shows a toast; the previous result stays in the list.
		assertEquals("暂无新闻", ShadowToast.getTextOfLatestToast());
		assertEquals("[灵璧县城新建三座公园]", titles(news_list));

		// Clearing hides the button and reloads the full list.
		delete_edit.performClick();
		idle();
		assertEquals(View.GONE, delete_edit.getVisibility());
		assertEquals("[灵璧县城新建三座公园, 灵璧石博物馆新馆开放]", titles(news_list));
	}

	@Test
	public void pullingTheListReloadsItOrRepeatsTheSearchAndClosesTheHeader() {
		NewsActivity activity = openNews();
		MyListView news_list = (MyListView) activity.findViewById(R.id.news_list);
		saveNewsWithoutUrl();
		// The row saved after the screen opened appears at the top only because the pull reloaded.
		pull(news_list);
		assertEquals("[灵璧今日停水通知, 灵璧县城新建三座公园, 灵璧石博物馆新馆开放]", titles(news_list));

		((EditText) activity.findViewById(R.id.search_edit)).setText("赏石");
		// With text in the box the pull repeats the search instead of loading everything.
		pull(news_list);
		assertEquals("[外国游客来灵璧赏石]", titles(news_list));
		// A negative top padding on the header row means it is pushed out of sight again.
		assertTrue("the header closes after the search", news_list.getChildAt(0).getPaddingTop() < 0);
	}

	/** A news screen whose first load failed; the store answers again afterwards. */
	private static NewsActivity openNewsAfterAFailedLoad() throws IOException {
		// A table that is not JSON makes the first load fail.
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "NewsTittle", "not json");
		NewsActivity activity = openNews();
		// The assertion also proves the table file lived at this path, so deleting it is what
		// brings back the seeded rows.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/NewsTittle.json").delete());
		return activity;
	}

	@Test
	public void afterAFailedFirstLoadClearingTheBoxOrSearchingStillFillsTheList() throws IOException {
		NewsActivity activity = openNewsAfterAFailedLoad();
		EditText search_edit = (EditText) activity.findViewById(R.id.search_edit);
		search_edit.setText("公园");
		// Emptying the box, without any click, is enough to load the full list.
		search_edit.setText("");
		idle();
		assertEquals("[灵璧县城新建三座公园, 灵璧石博物馆新馆开放]", titles((ListView) activity.findViewById(R.id.news_list)));

		// A second fresh screen, so the search below does not follow a successful load.
		activity = openNewsAfterAFailedLoad();
		((EditText) activity.findViewById(R.id.search_edit)).setText("公园");
		activity.findViewById(R.id.seach_btn).performClick();
		idle();
		assertEquals("[灵璧县城新建三座公园]", titles((ListView) activity.findViewById(R.id.news_list)));
	}

	@Test
	public void openingAnArticleCountsTheReadAndShowsItsPageButARowWithoutUrlOpensNothing() {
		saveNewsWithoutUrl();
		NewsActivity activity = openNews();
		MyListView news_list = (MyListView) activity.findViewById(R.id.news_list);
		// Position 1 is the row without a URL; clicking it starts no screen.
		news_list.performItemClick(null, 1, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Position 2 is the seeded article; the click updates its read count in the store, which
		// the query below reads back.
		news_list.performItemClick(null, 2, 0);
		idle();
		List<Integer> readNum = new ArrayList<>();
		// The result is collected into a list because it arrives in a callback, after the idle
		// below.
		new BmobQuery<NewsTittle>().addWhereEqualTo("objectId", "seed000021").findObjects(new FindListener<NewsTittle>() {
			@Override
			public void done(List<NewsTittle> list, BmobException e) {
				readNum.add(list.get(0).getReadNum());
			}
		});
		idle();
		assertEquals("[21]", readNum.toString());

		Intent article = shadowOf(activity).getNextStartedActivity();
		// The detail screen is built from the intent the click started, so the title and the page
		// URL come from its extras.
		NewsDetailWebActivity detail = Robolectric.buildActivity(NewsDetailWebActivity.class, article).setup().get();
		assertEquals("灵璧县城新建三座公园", ((TextView) detail.findViewById(R.id.news_tittle)).getText().toString());
		assertEquals("http://127.0.0.1:813/files/news_2.html", shadowOf((WebView) detail.findViewById(R.id.new_web)).getLastLoadedUrl());
	}

	@Test
	public void hotMessagesShowTheHeadlineAsTitleAndTheMessagesTaggedOne() {
		// The title comes from the tittle extra; the list holds the two messages the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstMsgActivity.class).putExtra("tittle", "灵璧新闻早知道");
		FirstMsgActivity activity = Robolectric.buildActivity(FirstMsgActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("灵璧新闻早知道", ((TextView) activity.findViewById(R.id.tittle)).getText().toString());
		ListView list_msg = (ListView) activity.findViewById(R.id.list_msg);
		assertEquals(2, list_msg.getCount());
		assertEquals("2016-07-01 10:00:00", ((TextView) list_msg.getChildAt(1).findViewById(R.id.msg_time)).getText().toString());
	}

	@Test
	public void advertDetailListsTheRowsOfTheTappedAdvertUnderItsTitle() {
		// advTag selects which advert's title and rows the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgAdvActivity.class).putExtra("advTag", "adv2");
		ImgAdvActivity activity = Robolectric.buildActivity(ImgAdvActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("灵璧石文化节", ((TextView) activity.findViewById(R.id.adv_tittle)).getText().toString());
		ListView img_list = (ListView) activity.findViewById(R.id.img_list);
		assertEquals(2, img_list.getCount());
		assertEquals("现场有奇石展和地方小吃。", ((ImgAdvDetail) img_list.getItemAtPosition(0)).getAdvTxt());
		assertEquals("七月在钟馗广场举行，欢迎参观。",
				((TextView) img_list.getChildAt(1).findViewById(R.id.push_txt)).getText().toString());
	}
}
