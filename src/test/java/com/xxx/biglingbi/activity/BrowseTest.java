/*
 * Browses the seven category screens under Robolectric as a finger would: fromTile starts the
 * backend server, opens the main screen and taps a tile, and next builds whatever screen that
 * started. Each table already holds a few rows, so counts come out as saved rows plus those: 25
 * car pools saved onto 2 existing give 27. Lists load 20 rows at a time, newest saved first;
 * scrollToEnd drags to the last row and reports the scroll idle, which loads the next page.
 * writeTable replaces a table file to force empty or failing loads.
 */
package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import zenrevik.been.CarPool;
import zenrevik.been.FastShop;
import zenrevik.been.HomeReleased;
import zenrevik.been.PartTimeJob;
import zenrevik.been.Recruit;
import zenrevik.been.RentCar;
import zenrevik.been.SecondHand;

/** Browsing the seven categories: lists, filters, search, paging and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void carPoolsListNewestFirstSearchByPlacePageByTwentyAndCallFromTheDetail() throws IOException {
		List<CarPool> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			CarPool carPool = new CarPool();
			carPool.setCarPoolType("2");
			carPool.setStartPlace("渔沟镇" + i);
			carPool.setEndPlace("灵璧县城");
			carPool.setStartYear(2016);
			carPool.setStartMonth(1);
			carPool.setStartDay(1);
			carPool.setStartHour(9);
			carPool.setStartMinute(5);
			more.add(carPool);
		}
		CarPoolGetActivity activity = fromTile(R.id.tg_linear, CarPoolGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.car_pool_list);
		// Before any rows are saved, the table holds two car pools.
		TestSupport.pumpUntil(() -> list.getCount() == 2, 5000);
		assertEquals(2, list.getCount());
		// Rows show start-end; the 2016 departure is marked (已发车) while the 2030 one is not.
		assertEquals("灵璧县城-宿州", text(list.getChildAt(0), R.id.carpool_tittle));
		assertEquals("车找人", text(list.getChildAt(0), R.id.carpool_type));
		assertEquals("灵璧汽车站-蚌埠(已发车)", text(list.getChildAt(1), R.id.carpool_tittle));
		assertEquals("出发时间:2016-7-1 14:0", text(list.getChildAt(1), R.id.start_time));

		((EditText) activity.findViewById(R.id.end_place)).setText("蚌埠");
		// Typing an end place narrows the list to the one row going to 蚌埠.
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("人找车", text(list.getChildAt(0), R.id.carpool_type));
		((EditText) activity.findViewById(R.id.start_place)).setText("县城");
		// The start-place search replaces the end-place one: the match runs to 宿州, not 蚌埠, so the
		// field edited last drives the search.
		TestSupport.pumpUntil(() -> list.getCount() == 1 && text(list.getChildAt(0), R.id.carpool_tittle).startsWith("灵璧县城"), 5000);
		assertEquals("灵璧县城-宿州", text(list.getChildAt(0), R.id.carpool_tittle));

		saveAll(more);
		((EditText) activity.findViewById(R.id.start_place)).setText("");
		// Emptying the start place brings back the full, paged list even though end_place still
		// holds 蚌埠; 渔沟镇24, the last of the 25 saved, comes first.
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		assertEquals("渔沟镇24-灵璧县城(已发车)", text(list.getChildAt(0), R.id.carpool_tittle));
		scrollToEnd(list);
		// The second page adds the remaining 5 saved and 2 existing rows: 20 + 7 = 27, the oldest
		// last.
		TestSupport.pumpUntil(() -> list.getCount() == 27, 5000);
		assertEquals("灵璧汽车站", ((CarPool) list.getItemAtPosition(26)).getStartPlace());
		scrollToEnd(list);
		// A fixed 300 ms wait for a load that must not come: at the end of the table another
		// scroll adds nothing.
		TestSupport.pumpUntil(() -> false, 300);
		assertEquals(27, list.getCount());

		// Positions 0 to 24 hold the saved rows, so 25 is the first existing row, the 灵璧县城-宿州 one.
		shadowOf(list).performItemClick(25);
		CarPoolDetailActivity detail = next(CarPoolDetailActivity.class);
		assertEquals("车找人", text(detail, R.id.p_style));
		assertEquals("出发时间: 2030-7-1 8:30", text(detail, R.id.p_start_time));
		assertEquals("起始地点: 灵璧县城-宿州", text(detail, R.id.p_place));
		assertEquals("车上还有3个空位", text(detail, R.id.detail_msg));
		assertEquals("发布人: 张师傅", text(detail, R.id.release_name));
		assertEquals("联系电话: 13800000000", text(detail, R.id.phone));
		detail.findViewById(R.id.call_phone).performClick();
		// The call is started from the detail screen; the shadow application records it, with the
		// number as a tel: URI.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	@Test
	public void afterAFailedFirstLoadCarPoolsStillSearchByPlace() throws IOException {
		// The first load fails on unreadable JSON; the search must still work once the store
		// answers again.
		CarPoolGetActivity activity = afterAFailedLoad("CarPool", R.id.tg_linear, CarPoolGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.car_pool_list);
		((EditText) activity.findViewById(R.id.end_place)).setText("蚌埠");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("人找车", text(list.getChildAt(0), R.id.carpool_type));
	}

	@Test
	public void partTimeJobsListSearchByJobNamePageAndShowTheDetail() throws IOException {
		List<PartTimeJob> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			PartTimeJob job = new PartTimeJob();
			job.setRequestTag("partJob");
			job.setPartJobName("传单员");
			job.setPartJobTittle("发传单" + i);
			more.add(job);
		}
		PartTimeJobGetActivity activity = fromTile(R.id.jz_linear, PartTimeJobGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.partjob_list);
		// Waits for the first answer to set an adapter; the two existing part-time rows then show.
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(2, list.getCount());
		assertEquals("暑期家教", text(list.getChildAt(0), R.id.recruit_name));

		((EditText) activity.findViewById(R.id.search_job)).setText("促销");
		// The search matches the job name (促销员) while the row shows its title.
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("超市周末促销员", text(list.getChildAt(0), R.id.recruit_name));
		assertEquals("80元/天", text(list.getChildAt(0), R.id.recruit_price));
		assertEquals("灵璧百货超市", text(list.getChildAt(0), R.id.recruit_company));
		shadowOf(list).performItemClick(0);
		PartTimeDetailActivity detail = next(PartTimeDetailActivity.class);
		assertEquals("促销员", text(detail, R.id.job_name));
		assertEquals("2016-6-7", text(detail, R.id.release_time));
		assertEquals("3", text(detail, R.id.person_num));
		assertEquals("周六周日各8小时，日结。", text(detail, R.id.job_context));
		assertEquals("13800000005", text(detail, R.id.user_phone));

		saveAll(more);
		((EditText) activity.findViewById(R.id.search_job)).setText("传单");
		// Searching 传单 matches the 25 saved 传单员 rows: 20 on the first page, the last 5 after
		// scrolling, with 发传单0, the oldest, at position 24.
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 25, 5000);
		assertEquals("发传单0", ((PartTimeJob) list.getItemAtPosition(24)).getPartJobTittle());
	}

	@Test
	public void jobSearchesFindOnlyTheRowsTheirListShows() throws IOException {
		// Rows of the same tables under other tags: the jobWanted job and the resume recruit must
		// not appear in the part-time or recruitment lists.
		PartTimeJob job = new PartTimeJob();
		job.setRequestTag("jobWanted");
		job.setPartJobName("促销员");
		Recruit recruit = new Recruit();
		recruit.setQueryTag("resume");
		recruit.setJobName("收银员");
		saveAll(Arrays.asList(job, recruit));
		PartTimeJobGetActivity jobs = fromTile(R.id.jz_linear, PartTimeJobGetActivity.class);
		((EditText) jobs.findViewById(R.id.search_job)).setText("促销");
		// These searches answer within one idle, so the counts are read without pumping.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((AbsListView) jobs.findViewById(R.id.partjob_list)).getCount());
		RecruitFGetActivity recruits = fromTile(R.id.es_linear, RecruitFGetActivity.class);
		((EditText) recruits.findViewById(R.id.search_recruit)).setText("收银");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((AbsListView) recruits.findViewById(R.id.recruit_list)).getCount());
	}

	@Test
	public void recruitmentListsSearchByJobNamePageAndShowTheDetail() throws IOException {
		List<Recruit> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			Recruit recruit = new Recruit();
			recruit.setQueryTag("recruit");
			recruit.setJobName("保安" + i);
			more.add(recruit);
		}
		// Saved before the screen opens, so the first page already holds 20 of them.
		saveAll(more);
		RecruitFGetActivity activity = fromTile(R.id.es_linear, RecruitFGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.recruit_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(20, list.getCount());
		assertEquals("保安24", text(list.getChildAt(0), R.id.recruit_name));
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 27, 5000);
		// 27 = 25 saved + 2 existing recruitment rows, the existing 厨师 row oldest.
		assertEquals("厨师", ((Recruit) list.getItemAtPosition(26)).getJobName());

		((EditText) activity.findViewById(R.id.search_recruit)).setText("收银");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("2000-3000", text(list.getChildAt(0), R.id.recruit_price));
		assertEquals("灵璧百货超市", text(list.getChildAt(0), R.id.recruit_company));
		shadowOf(list).performItemClick(0);
		RecruitDetailActivity detail = next(RecruitDetailActivity.class);
		assertEquals("收银员", text(detail, R.id.job_name));
		assertEquals("2016-7-2", text(detail, R.id.release_time));
		assertEquals("2人", text(detail, R.id.person_num));
		assertEquals("hr@example.com", text(detail, R.id.company_mail));
		assertEquals("王经理", text(detail, R.id.user_name));
	}

	@Test
	public void shopPromotionsFilterByStylePageAndShowTheDetailWithItsImages() throws IOException {
		List<FastShop> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			FastShop shop = new FastShop();
			shop.setFastTag("1");
			shop.setFastShopStyle("美食");
			shop.setFastShopName("早点铺" + i);
			shop.setYear(2016);
			shop.setMonth(6);
			shop.setDay(1);
			shop.setHour(7);
			shop.setMinute(0);
			more.add(shop);
		}
		saveAll(more);
		FastShopGetActivity activity = fromTile(R.id.cx_linear, FastShopGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.sale_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(20, list.getCount());
		assertEquals("早点铺24", text(list.getChildAt(0), R.id.shop_name));
		assertEquals("2016-6-1", text(list.getChildAt(0), R.id.active_time));

		// The style button opens a popup list; picking a style relabels the button and reloads the
		// list.
		activity.findViewById(R.id.class_btn).performClick();
		pick(popupList(), "服装");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals("服装", text(activity, R.id.class_btn));
		assertEquals("新潮服饰店", text(list.getChildAt(0), R.id.shop_name));
		// The activity time joins start and end, zero-padded, unlike the list's own date 2016-6-1.
		assertEquals("活动时间:2016-06-05 09:00-2016-06-30 21:00", text(list.getChildAt(0), R.id.sale_thing));
		shadowOf(list).performItemClick(0);
		FastShopDetailActivity detail = next(FastShopDetailActivity.class);
		assertEquals("夏装全场五折。", text(detail, R.id.active_msg));
		ListView img_list = (ListView) detail.findViewById(R.id.img_list);
		assertEquals(2, img_list.getCount());
		// 1500 ms of looper time lets the detail's delayed work run before the image list is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, img_list.getVisibility());
		// the list is as tall as its rows: both photos show, one below the other
		assertEquals(1, img_list.getLastVisiblePosition());
		ImageView first = (ImageView) img_list.getChildAt(0);
		// The photo is decoded from the server's file; height returns 0 until a bitmap is shown,
		// then 96.
		TestSupport.pumpUntil(() -> height(first) == 96, 5000);
		assertEquals(96, height(first));

		activity.findViewById(R.id.class_btn).performClick();
		pick(popupList(), "美食");
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		scrollToEnd(list);
		// 26 = 25 saved + 1 existing 美食 row, 老街烧饼铺, which comes last.
		TestSupport.pumpUntil(() -> list.getCount() == 26, 5000);
		assertEquals("老街烧饼铺", ((FastShop) list.getItemAtPosition(25)).getFastShopName());
		activity.findViewById(R.id.class_btn).performClick();
		pick(popupList(), "全部");
		// 全部 drops the filter, back to a first page of 20.
		TestSupport.pumpUntil(() -> list.getCount() == 20, 5000);
		assertEquals("全部", text(activity, R.id.class_btn));
	}

	@Test
	public void carRentalsListWithTheirPhotoAndSwipeThroughTheDetailPhotos() throws IOException {
		RentCar car = new RentCar();
		car.setQuery("cars");
		car.setTittle("越野车出租");
		car.setCarType("哈弗H6");
		car.setCarPrice("300元/天");
		car.setPhone("13800000009");
		car.setDetail("手动挡");
		// carImg is a JSON array of photo URLs on the local server; the detail pages through both,
		// 1/2 then 2/2.
		car.setCarImg("[\"http://127.0.0.1:813/files/car.png\",\"http://127.0.0.1:813/files/house_1.png\"]");
		car.setYear(2016);
		car.setMonth(7);
		car.setDay(3);
		car.setHour(10);
		car.setMinute(0);
		saveAll(Arrays.asList(car));
		RentCarGetActivity activity = fromTile(R.id.dc_linear, RentCarGetActivity.class);
		AbsListView list = (AbsListView) activity.findViewById(R.id.car_list);
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		// 3 = the saved car + 2 existing rows, the saved one newest and first.
		assertEquals(3, list.getCount());
		assertEquals("越野车出租", text(list.getChildAt(0), R.id.car_tittle));
		assertEquals("车型:哈弗H6", text(list.getChildAt(0), R.id.car_type));
		assertEquals("2016-7-3", text(list.getChildAt(0), R.id.car_time));
		assertEquals("婚车出租", text(list.getChildAt(1), R.id.car_tittle));
		ImageView photo = (ImageView) list.getChildAt(1).findViewById(R.id.car_img);
		// The existing row's photo loads as a bitmap 48 pixels high.
		TestSupport.pumpUntil(() -> height(photo) == 48, 5000);
		assertEquals(48, height(photo));

		shadowOf(list).performItemClick(0);
		RentCarDetailActivity detail = next(RentCarDetailActivity.class);
		assertEquals("300元/天", text(detail, R.id.price));
		assertEquals("13800000009", text(detail, R.id.phone));
		assertEquals("1/2", text(detail, R.id.page_num));
		// A leftward swipe moves the flipper to the next photo and updates the page label.
		swipeLeft(detail.findViewById(R.id.img_flipper));
		assertEquals("2/2", text(detail, R.id.page_num));
	}

	@Test
	public void housesFilterByTypeAndAreaPageWithTheFooterAndSwipeTheDetailPhotos() throws IOException {
		List<HomeReleased> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			HomeReleased home = new HomeReleased();
			home.setReleaseType("1");
			home.setHomeArea("钟馗花园");
			home.setHomeType("整租  一室一厅");
			home.setHomeTittle("一室" + i);
			home.setHomePrice("800");
			home.setImgFileList("[\"http://127.0.0.1:813/files/house_1.png\",\"http://127.0.0.1:813/files/house_2.png\"]");
			home.setYear(2016);
			home.setMonth(6);
			home.setDay(8);
			home.setHour(9);
			home.setMinute(0);
			more.add(home);
		}
		saveAll(more);
		RentingHouseActivity activity = fromTile(R.id.zf_linear, RentingHouseActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.home_list);
		// This list has a footer row, so every count is rows + 1.
		TestSupport.pumpUntil(() -> list.getCount() == 20 + 1, 5000);
		assertEquals(20 + 1, list.getCount());
		scrollToEnd(list);
		TestSupport.pumpUntil(() -> list.getCount() == 27 + 1, 5000);
		assertEquals("凤山小区次卧合租", ((HomeReleased) list.getItemAtPosition(25)).getHomeTittle());
		scrollToEnd(list);
		// Scrolling past the last page shows the no-more toast and leaves the count alone.
		TestSupport.pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(27 + 1, list.getCount());
		// Tapping the footer, the last child, starts no screen.
		tap(list, list.getChildAt(list.getChildCount() - 1));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		activity.findViewById(R.id.style_value).performClick();
		// Type and area filters combine: two-room finds one row, and adding 凤山小区 finds none,
		// leaving only the footer and showing the empty text.
		pick(popupList(), "整租  两室一厅");
		TestSupport.pumpUntil(() -> list.getCount() == 1 + 1, 5000);
		assertEquals("钟馗花园两室整租", ((HomeReleased) list.getItemAtPosition(0)).getHomeTittle());
		activity.findViewById(R.id.area_value).performClick();
		pick(popupList(), "凤山小区");
		TestSupport.pumpUntil(() -> list.getCount() == 1, 5000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
		activity.findViewById(R.id.style_value).performClick();
		// 所有户型 lifts the type filter while the area stays 凤山小区.
		pick(popupList(), "所有户型");
		TestSupport.pumpUntil(() -> list.getCount() == 1 + 1, 5000);
		assertEquals("凤山小区次卧合租", ((HomeReleased) list.getItemAtPosition(0)).getHomeTittle());
		activity.findViewById(R.id.area_value).performClick();
		pick(popupList(), "钟馗花园");
		TestSupport.pumpUntil(() -> list.getCount() == 20 + 1, 5000);
		scrollToEnd(list);
		// 26 = 25 saved + 1 existing 钟馗花园 row.
		TestSupport.pumpUntil(() -> list.getCount() == 26 + 1, 5000);

		// Row 0 is the newest saved house, 一室24; the detail shows its price with 元/月 added and
		// pages through its two photos.
		shadowOf(list).performItemClick(0);
		RentingHomeDetail detail = next(RentingHomeDetail.class);
		assertEquals("一室24", text(detail, R.id.home_tittle));
		assertEquals("800元/月", text(detail, R.id.home_price));
		assertEquals("整租  一室一厅", text(detail, R.id.home_style));
		assertEquals("1/2", text(detail, R.id.pic_num));
		swipeLeft(detail.findViewById(R.id.vf_home));
		assertEquals("2/2", text(detail, R.id.pic_num));
	}

	@Test
	public void afterAFailedFirstLoadHousesStillFilterAndPage() throws IOException {
		RentingHouseActivity activity = afterAFailedLoad("HomeReleased", R.id.zf_linear, RentingHouseActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.home_list);
		activity.findViewById(R.id.style_value).performClick();
		pick(popupList(), "整租  两室一厅");
		TestSupport.pumpUntil(() -> list.getCount() == 1 + 1, 5000);
		assertEquals("钟馗花园两室整租", ((HomeReleased) list.getItemAtPosition(0)).getHomeTittle());

		// A second screen, opened after another failed load, still pages and ends with the no-more
		// toast.
		ListView other = (ListView) afterAFailedLoad("HomeReleased", R.id.zf_linear, RentingHouseActivity.class).findViewById(R.id.home_list);
		scrollToEnd(other);
		TestSupport.pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHouseWithoutPhotosShowsNoPictureInTheRowThatShowedAnother() throws IOException {
		HomeReleased home = new HomeReleased();
		home.setReleaseType("1");
		home.setHomeType("整租  一室一厅");
		home.setHomeTittle("一室无图");
		// An empty photo list.
		home.setImgFileList("[]");
		home.setYear(2016);
		home.setMonth(6);
		home.setDay(8);
		home.setHour(9);
		home.setMinute(0);
		saveAll(Arrays.asList(home));
		RentingHouseActivity activity = fromTile(R.id.zf_linear, RentingHouseActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.home_list);
		TestSupport.pumpUntil(() -> list.getCount() > 1, 5000);
		activity.findViewById(R.id.style_value).performClick();
		pick(popupList(), "整租  两室一厅");
		// picture returns -1 once the two-room row shows a loaded photo, so the row view has held
		// a photo before the filter is lifted.
		TestSupport.pumpUntil(() -> list.getCount() == 1 + 1 && picture(list.getChildAt(0)) == -1, 5000);
		activity.findViewById(R.id.style_value).performClick();
		pick(popupList(), "所有户型");
		TestSupport.pumpUntil(() -> list.getCount() == 3 + 1, 5000);
		assertEquals("一室无图", text(list.getChildAt(0), R.id.home_tittle));
		// The same first row, now holding the photo-less house, must show no_pic instead of
		// keeping the old photo.
		assertEquals(R.drawable.no_pic, picture(list.getChildAt(0)));
	}

	@Test
	public void secondHandGoodsPickAStylePageTheGridAndCallFromTheDetail() throws IOException {
		List<SecondHand> more = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			SecondHand product = new SecondHand();
			product.setQueryTag("product");
			product.setProductStyle("数码");
			product.setProductName("旧耳机" + i);
			product.setProductPrice(i);
			more.add(product);
		}
		saveAll(more);
		SecondHandGetActivity activity = fromTile(R.id.zs_linear, SecondHandGetActivity.class);
		AbsListView styles = (AbsListView) activity.findViewById(R.id.style_list);
		AbsListView grid = (AbsListView) activity.findViewById(R.id.product_list);
		TestSupport.pumpUntil(() -> styles.getAdapter() != null && grid.getAdapter() != null, 5000);
		// 3 style rows; the grid starts with the newest saved product, priced 24 and shown with ￥.
		assertEquals(3, styles.getCount());
		assertEquals(20, grid.getCount());
		assertEquals("￥24", text(grid.getChildAt(0), R.id.product_second_price));
		scrollToEnd(grid);
		TestSupport.pumpUntil(() -> grid.getCount() == 27, 5000);

		// Picking 家具 in the style list filters the grid to its one product and recolours the
		// picked row, the third.
		pick(styles, "家具");
		TestSupport.pumpUntil(() -> grid.getCount() == 1, 5000);
		assertEquals(0xFF1565C0, ((TextView) styles.getChildAt(2)).getCurrentTextColor());
		assertEquals("实木书桌", text(grid.getChildAt(0), R.id.product_second_name));
		shadowOf(grid).performItemClick(0);
		SecondProductDetailActivity detail = next(SecondProductDetailActivity.class);
		assertEquals("150元", text(detail, R.id.product_price));
		assertEquals("家具", text(detail, R.id.product_type));
		// One photo, so the page label reads 1/1.
		assertEquals("1/1", text(detail, R.id.img_page));
		detail.findViewById(R.id.call_phone).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	@Test
	public void aFingerDraggingUpOnTheProductPhotosScrollsTheDetailPage() {
		StringBuilder lines = new StringBuilder();
		// Forty lines make the detail page taller than the screen, so it can scroll.
		for (int i = 0; i < 40; i++) {
			lines.append("第").append(i).append("行\n");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondProductDetailActivity.class)
				.putExtra("product_detail", lines.toString()).putExtra("img_page", "[]");
		SecondProductDetailActivity detail = Robolectric.buildActivity(SecondProductDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		detail.findViewById(R.id.img_flipper).getLocationInWindow(at);
		// A point inside the photo flipper, 100 px right and 150 px down from its top left corner.
		float x = at[0] + 100, y = at[1] + 150;
		View window = detail.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves up in 5 px steps, 30 moves to 150 px, sent to the window so the views decide who
		// handles the drag; the scroll view must end up scrolled though the drag began on the
		// photos.
		for (int dy = 5; dy <= 150; dy += 5) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 150, 0));
		assertTrue(detail.findViewById(R.id.scroll_view).getScrollY() > 0);
	}

	@Test
	public void emptyTablesShowEachScreensEmptyText() throws IOException {
		// [] makes every table empty.
		for (String table : new String[] { "CarPool", "FastShop", "PartTimeJob", "Recruit", "RentCar", "HomeReleased", "SecondHand" }) {
			TestSupport.writeTable(RuntimeEnvironment.getApplication(), table, "[]");
		}
		assertEmpty(fromTile(R.id.tg_linear, CarPoolGetActivity.class), R.id.txt_null);
		assertEmpty(fromTile(R.id.cx_linear, FastShopGetActivity.class), R.id.is_null);
		assertEmpty(fromTile(R.id.jz_linear, PartTimeJobGetActivity.class), R.id.txt_null);
		assertEmpty(fromTile(R.id.es_linear, RecruitFGetActivity.class), R.id.txt_null);
		assertEmpty(fromTile(R.id.dc_linear, RentCarGetActivity.class), R.id.txt_null);
		assertEmpty(fromTile(R.id.zf_linear, RentingHouseActivity.class), R.id.txt_empty);
		assertEmpty(fromTile(R.id.zs_linear, SecondHandGetActivity.class), R.id.no_data);
	}

	private static void assertEmpty(Activity activity, int emptyId) {
		View empty = activity.findViewById(emptyId);
		TestSupport.pumpUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/** Opens the screen from its tile while its table can't be read, then lets the store answer again. */
	private static <T extends Activity> T afterAFailedLoad(String table, int tileId, Class<T> screen) throws IOException {
		// The table file is replaced by unreadable text for the first load; deleting it
		// afterwards, asserting that it existed, lets later reads succeed.
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), table, "not json");
		T activity = fromTile(tileId, screen);
		// One idle lets the screen's first, failing load finish before the file goes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + table + ".json").delete());
		return activity;
	}

	/** Saves the rows as the publishing screens do, one save call each. */
	private static void saveAll(List<? extends BmobObject> rows) {
		// One counter for all rows, failed saves counting too; the wait allows 10000 ms since
		// there may be many saves.
		final int[] saved = { 0 };
		for (BmobObject row : rows) {
			row.save(new SaveListener<String>() {
				@Override
				public void done(String objectId, BmobException e) {
					saved[0]++;
				}
			});
		}
		TestSupport.pumpUntil(() -> saved[0] == rows.size(), 10000);
	}

	/** Drags the list up until its last row shows, then stops scrolling there, as a fling to the end does. */
	private static void scrollToEnd(AbsListView list) {
		TestSupport.pumpUntil(() -> {
			// Scrolls by one list height per pass until the last row is visible, giving up after
			// 2000 ms.
			list.scrollListBy(list.getHeight());
			return list.getLastVisiblePosition() == list.getCount() - 1;
		}, 2000);
		// scrollListBy reports no change of scroll state, so the list's scroll listener is told
		// IDLE directly; the screens' paging reacts to that.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens the screen from its tile on the home tab of the main screen. */
	private static <T extends Activity> T fromTile(int tileId, Class<T> screen) throws IOException {
		// Started for each screen opened, so the app's hosts point at it before the main screen
		// loads.
		TestSupport.startServer();
		// a finger works the screens
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// The tile click starts the category screen; next builds it with that intent.
		main.findViewById(tileId).performClick();
		return next(screen);
	}

	/** Opens the screen that the app started last, with the intent it was given. */
	private static <T extends Activity> T next(Class<T> screen) {
		// Read from the application, where every started activity is recorded, so it works
		// whichever screen did the starting.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The list in the popup shown last. */
	private static AbsListView popupList() {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Some popups are a bare list; others wrap it, with the list under arae_list.
		return (AbsListView) (content instanceof AbsListView ? content : content.findViewById(R.id.arae_list));
	}

	/** Waits for the list to fill, then taps the row showing label. */
	private static void pick(AbsListView list, String label) {
		TestSupport.pumpUntil(() -> list.getAdapter() != null, 5000);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh row per position, so labels are read even for rows not on screen;
			// each row must be a TextView.
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(label)) {
				// The item id passed is the position.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A missing label fails the test rather than leaving the filter unchanged.
		throw new AssertionError("no row " + label);
	}

	/** A finger's swipe to the left across the photos: down at x 400, up at x 250. */
	private static void swipeLeft(View flipper) {
		long now = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 50, 0));
		// 150 px leftward within 100 ms.
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the child of the list as a finger does: down and up at its centre. */
	private static void tap(View list, View child) {
		// The child's left and top are in the list's coordinates, which is where the events are
		// sent.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of looper time lets a delayed reaction to the tap run before the test checks
		// for a started screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Height of the bitmap that the image view shows, or 0. */
	private static int height(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() : 0;
	}

	/** The picture resource that the house row shows, or -1 for a loaded photo. */
	private static int picture(View row) {
		// getCreatedFromResId gives -1 for a drawable not loaded from a resource, such as a
		// decoded photo.
		return shadowOf(((ImageView) row.findViewById(R.id.home_img)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
