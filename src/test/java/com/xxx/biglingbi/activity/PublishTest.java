/*
 * Robolectric tests of the seven publish forms, the photo picker AllPic, the photo viewer, the
 * user's postings list and the daily publish quota. Before each test Media is registered as the
 * media store with an empty image list, the user is signed in and the server started. photo writes
 * a real PNG and lists it, so the picker shows the photos in the order they were written. Forms
 * open from the main screen's publish popup, and next rebuilds every started screen from a
 * parcelled copy of its intent. After a save the tests read the row back through mine and check
 * that quota went from 2 to 1, or stayed at 2 when nothing was saved.
 */
package com.xxx.biglingbi.activity;

import static com.xxx.biglingbi.TestSupport.find;
import static com.xxx.biglingbi.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.XUtil;

import cn.bmob.v3.BmobQuery;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.TestSupport.Rows;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.user.ControlRelease;

import zenrevik.been.CarPool;
import zenrevik.been.FastShop;
import zenrevik.been.HomeReleased;
import zenrevik.been.ManagerRelease;
import zenrevik.been.MyRelease;
import zenrevik.been.PartTimeJob;
import zenrevik.been.Recruit;
import zenrevik.been.RentCar;
import zenrevik.been.SecondHand;

/** The seven publish forms, photo picking and viewing. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Signs in with this number and is the value the forms write as the poster, which mine and
	 * quota query for.
	 */
	private static final String PHONE = "13900000008";
	private Application app;

	/** The device's media store: lists the images that the test wrote. */
	public static class Media extends ContentProvider {
		/**
		 * Shared by the test and the provider instance; signIn clears it so no paths leak between
		 * tests, and its order fixes each photo's position in the picker, which pickPhotos finds
		 * with indexOf.
		 */
		static final List<String> images = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The query ignores the URI, selection and sort order and returns every listed path;
			// each row holds one value, so the caller must ask for exactly one column or addRow
			// throws.
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String path : images) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Media.images.clear();
		// "media" is the media store's authority, so the app's image queries reach this provider.
		Robolectric.setupContentProvider(Media.class, "media");
		TestSupport.signIn(app, PHONE);
		TestSupport.startServer();
	}

	/** Writes a small PNG into the device's pictures and the media store. */
	static String photo(String name) throws Exception {
		// The folder may not exist yet in a fresh test sandbox, hence the mkdirs below.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
		file.getParentFile().mkdirs();
		// A 16 by 12 all-black image written through desktop ImageIO, since the tests run on the
		// JVM.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", file);
		Media.images.add(file.getPath());
		return file.getPath();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private static PopupWindow popup() {
		// The application's shadow holds the popup that any screen showed last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for the popup's list to fill, then picks row position of it. */
	private static void pick(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) popup().getContentView().findViewById(listId);
		// Rows may load asynchronously, so this waits up to 5 s for a row at position before
		// clicking it with no view and an id equal to the position.
		pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the time picker that the button opened to the date and time, and confirms it. */
	private static void time(Activity activity, int buttonId, int year, int month, int day, int hour, int minute) {
		click(activity, buttonId);
		View pop = popup().getContentView();
		((DatePicker) pop.findViewById(R.id.d_picker)).updateDate(year, month - 1, day);
		((TimePicker) pop.findViewById(R.id.t_picker)).setHour(hour);
		((TimePicker) pop.findViewById(R.id.t_picker)).setMinute(minute);
		click(pop.findViewById(R.id.select_timeok_btn));
	}

	/** Taps the child of the list as a finger does: down and up at its centre. */
	private static void tap(View list, View child) {
		// Idling first lets the list lay out, so the child's left, top and size are real values.
		shadowOf(Looper.getMainLooper()).idle();
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lists post their click handling, so the up event is followed by a second of looper time
		// for it to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The activity that the app started last, created from its intent as the system passes it (parcelled). */
	private static <T extends Activity> ActivityController<T> next(Class<T> type) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The intent goes through a Parcel and back, so its extras must survive marshalling and
		// the new screen gets a copy, as between processes.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the form from the main screen's publish menu. */
	private static <T extends Activity> ActivityController<T> fromMenu(int entryId, Class<T> type) {
		// A new main screen each call: its publish button opens the popup, and the entry's click
		// starts the form.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		click(main, R.id.release_btn);
		click(popup().getContentView().findViewById(entryId));
		return next(type);
	}

	/** Opens the picker from the form's add cell, ticks the photos, confirms, and returns to the form. */
	private static void pickPhotos(ActivityController<?> form, int gridId, String... paths) {
		GridView grid = (GridView) form.get().findViewById(gridId);
		// The add cell is the grid's last position; it is built fresh from the adapter and its
		// select_img is clicked.
		View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
		click(add.findViewById(R.id.select_img));
		// The form is paused and stopped while the picker runs, as when another screen covers it.
		form.pause().stop();
		AllPic allPic = next(AllPic.class).get();
		GridView pics = (GridView) allPic.findViewById(R.id.pic_grid);
		for (String path : paths) {
			// Each path is ticked at its index in Media.images; with no paths nothing is ticked.
			click(pics.getAdapter().getView(Media.images.indexOf(path), null, pics));
		}
		click(allPic, R.id.select_ok);
		assertTrue(allPic.isFinishing());
		// Bringing the form back is what lets it show the picked photos, as the later grid counts
		// check.
		form.restart().resume();
	}

	private static void awaitToast(String text) {
		// Saves finish asynchronously, so this waits up to 5 s for the toast; the assert then
		// gives a clear failure.
		pumpUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The user's quota left today. */
	private static int quota() {
		BmobQuery<ManagerRelease> query = new BmobQuery<>();
		query.addWhereEqualTo("userId", PHONE);
		// Assumes the user has a quota row; with none, get(0) throws.
		return find(query, new Rows<ManagerRelease>() {}).get(0).getReleaseNum();
	}

	/**
	 * Each table stores the poster under its own column, which the caller names.
	 */
	private static <T> List<T> mine(String column, Rows<T> rows) {
		BmobQuery<T> query = new BmobQuery<>();
		query.addWhereEqualTo(column, PHONE);
		return find(query, rows);
	}

	@Test
	public void rentalHouseWithAreaTypeAndPhotoIsSavedAndTakesOneFromTheQuota() throws Exception {
		String png = photo("house.png");
		ActivityController<ReleaseHouseActivity> form = fromMenu(R.id.release_room, ReleaseHouseActivity.class);
		ReleaseHouseActivity house = form.get();
		click(house, R.id.select_area);
		pick(R.id.arae_list, 1);
		click(house, R.id.select_home);
		// The kind is checked before a type is picked from the popup's list.
		click(popup().getContentView().findViewById(R.id.hz_cb));
		pick(R.id.type_list, 0);
		// the popup reopens on the checked kind's types
		click(house, R.id.select_home);
		pick(R.id.type_list, 0);
		pickPhotos(form, R.id.pic_grid, png);
		type(house, R.id.home_load, "凤山路1号");
		type(house, R.id.home_price, "800");
		type(house, R.id.home_tittle, "合租主卧");
		type(house, R.id.home_phone, PHONE);
		type(house, R.id.home_detail, "朝南");
		click(house, R.id.confirm_release);
		awaitToast("发布成功");

		HomeReleased saved = mine("homePerson", new Rows<HomeReleased>() {}).get(0);
		// The saved row holds area, type, release type 2, price and title as the picks and fields
		// gave them.
		assertEquals("凤山小区 合租  主卧 2 800 合租主卧", saved.getHomeArea() + " " + saved.getHomeType() + " "
				+ saved.getReleaseType() + " " + saved.getHomePrice() + " " + saved.getHomeTittle());
		// The first stored image is a URI whose path is a real file on the device.
		assertTrue(new File(Uri.parse(new JSONArray(saved.getImgFileList()).getString(0)).getPath()).isFile());
		// One publish used one of the two posts the user starts with.
		assertEquals(1, quota());
	}

	@Test
	public void shopPromotionWithStyleTimesAndPhotoIsSaved() throws Exception {
		String png = photo("shop.png");
		ActivityController<FastShopActivity> form = fromMenu(R.id.release_fastshop, FastShopActivity.class);
		FastShopActivity shop = form.get();
		type(shop, R.id.active_name, "小吃店");
		type(shop, R.id.active_msg, "八折");
		click(shop, R.id.select_style);
		// Style position 1 is saved as 美食.
		pick(R.id.style_grid, 1);
		type(shop, R.id.phone_num, PHONE);
		time(shop, R.id.start_time, 2025, 5, 20, 9, 0);
		time(shop, R.id.end_time, 2025, 5, 27, 21, 30);
		pickPhotos(form, R.id.pic_list, png);
		click(shop, R.id.release_active);
		awaitToast("发布成功");

		FastShop saved = mine("fastShopUser", new Rows<FastShop>() {}).get(0);
		// Both picked times are stored in a single text, and fastTag is 1.
		assertEquals("小吃店 八折 美食 2025年5月20日 09:00-2025年5月27日 21:30 1", saved.getFastShopName() + " "
				+ saved.getFastShopMsg() + " " + saved.getFastShopStyle() + " " + saved.getFastShopTime() + " "
				+ saved.getFastTag());
		assertEquals(1, new JSONArray(saved.getImgList()).length());
		assertEquals(1, quota());
	}

	@Test
	public void carPoolWithTypeAndDepartureIsSaved() {
		CarPoolingActivity pool = fromMenu(R.id.release_carpool, CarPoolingActivity.class).get();
		// This choice is stored as car pool type 2.
		click(pool, R.id.person_to_car);
		type(pool, R.id.start_place, "灵璧");
		type(pool, R.id.end_place, "宿州");
		type(pool, R.id.detail_msg, "两人");
		type(pool, R.id.phone_num, PHONE);
		time(pool, R.id.select_start_time, 2025, 6, 1, 7, 30);
		click(pool, R.id.confirm_release);
		awaitToast("发布成功");

		CarPool saved = mine("CarPoolUser", new Rows<CarPool>() {}).get(0);
		// The departure parts are stored as separate numbers, so the joined text is not
		// zero-padded.
		assertEquals("2 灵璧 宿州 2025-6-1 7:30", saved.getCarPoolType() + " " + saved.getStartPlace() + " "
				+ saved.getEndPlace() + " " + saved.getStartYear() + "-" + saved.getStartMonth() + "-"
				+ saved.getStartDay() + " " + saved.getStartHour() + ":" + saved.getStartMinute());
		assertEquals(1, quota());
	}

	private static void fillRecruit(RecruitActivity recruit) {
		// All four choices share one popup list id; positions 2, 1, 3 and 0 give the saved wage,
		// years, education and sex.
		click(recruit, R.id.price_level);
		pick(R.id.item_list, 2);
		click(recruit, R.id.working_year);
		pick(R.id.item_list, 1);
		click(recruit, R.id.school_level);
		pick(R.id.item_list, 3);
		click(recruit, R.id.sex_select);
		pick(R.id.item_list, 0);
		type(recruit, R.id.recruit_tittle, "招厨师");
		type(recruit, R.id.company_name, "灵璧饭店");
		type(recruit, R.id.job_name, "厨师");
		type(recruit, R.id.hr_name, "王经理");
		type(recruit, R.id.youxiang, "hr@example.com");
		type(recruit, R.id.person_num, "3");
		type(recruit, R.id.job_time, "8:00-17:00");
		type(recruit, R.id.job_context, "川菜");
		type(recruit, R.id.hr_phones, PHONE);
	}

	@Test
	public void recruitmentWithItsFourPicksIsSaved() {
		RecruitActivity recruit = fromMenu(R.id.release_recuit, RecruitActivity.class).get();
		fillRecruit(recruit);
		click(recruit, R.id.confirm_release);
		awaitToast("发布成功");

		Recruit saved = mine("releaseUser", new Rows<Recruit>() {}).get(0);
		assertEquals("招厨师 2000-4000 1-3年 本科 不限 3", saved.getRecruitTittle() + " " + saved.getWageLevel()
				+ " " + saved.getJobYear() + " " + saved.getEducational() + " " + saved.getSex() + " "
				+ saved.getPersonNum());
		assertEquals(1, quota());
	}

	private static void fillPartTimeJob(PartTimeJobActivity job) {
		type(job, R.id.partjob_tittle, "周末促销员");
		type(job, R.id.partjob_name, "促销员");
		type(job, R.id.partjob_price, "100元/天");
		type(job, R.id.partjob_person, "2");
		type(job, R.id.partjob_company, "灵璧超市");
		type(job, R.id.company_user, "李店长");
		type(job, R.id.company_phone, PHONE);
		type(job, R.id.job_context, "周六日");
	}

	@Test
	public void partTimeJobIsSaved() {
		PartTimeJobActivity job = fromMenu(R.id.parttime_job, PartTimeJobActivity.class).get();
		fillPartTimeJob(job);
		click(job, R.id.confirm_release);
		awaitToast("发布成功");

		PartTimeJob saved = mine("releasePerson", new Rows<PartTimeJob>() {}).get(0);
		// Every part-time job row gets the requestTag partJob.
		assertEquals("周末促销员 2 100元/天 partJob", saved.getPartJobTittle() + " " + saved.getPartJobPoeple() + " "
				+ saved.getPartJobPrice() + " " + saved.getRequestTag());
		assertEquals(1, quota());
	}

	@Test
	public void anOverlongNumberIsRefusedAndNothingIsSaved() {
		PartTimeJobActivity job = Robolectric.buildActivity(PartTimeJobActivity.class).setup().get();
		fillPartTimeJob(job);
		// An 11-digit number is larger than an int can hold; each of the three forms must refuse
		// it with its own toast before any progress dialog is left showing.
		type(job, R.id.partjob_person, "99999999999");
		click(job, R.id.confirm_release);
		assertEquals("请输入正确的招聘人数", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));

		SecondHandActivity item = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
		fillSecondHand(item, "99999999999");
		click(item, R.id.confirm_release);
		assertEquals("请输入正确的商品价格", ShadowToast.getTextOfLatestToast());

		RecruitActivity recruit = Robolectric.buildActivity(RecruitActivity.class).setup().get();
		fillRecruit(recruit);
		type(recruit, R.id.person_num, "99999999999");
		click(recruit, R.id.confirm_release);
		assertEquals("请填写正确的招聘人数", ShadowToast.getTextOfLatestToast());
		// The condition is never true, so this only pumps 300 ms, giving any stray save time to
		// land before the rows are counted.
		pumpUntil(() -> false, 300);
		assertEquals(0, mine("releasePerson", new Rows<PartTimeJob>() {}).size() + mine("userId", new Rows<SecondHand>() {}).size()
				+ mine("releaseUser", new Rows<Recruit>() {}).size());
		// Refused forms use none of the quota.
		assertEquals(2, quota());
	}

	@Test
	public void withTheDaysQuotaUsedAFormSavesNothing() {
		BmobQuery<ManagerRelease> query = new BmobQuery<>();
		query.addWhereEqualTo("userId", PHONE);
		// After this call the test waits until the store shows no quota left.
		ControlRelease.updataRelease(app, 1, find(query, new Rows<ManagerRelease>() {}).get(0).getObjectId());
		pumpUntil(() -> quota() == 0, 5000);
		PartTimeJobActivity job = Robolectric.buildActivity(PartTimeJobActivity.class).setup().get();
		fillPartTimeJob(job);
		click(job, R.id.confirm_release);
		// With no quota left the form refuses with a toast and saves nothing.
		awaitToast("今日已达到发布上限,请明日再发布");
		assertEquals(0, mine("releasePerson", new Rows<PartTimeJob>() {}).size());
	}

	@Test
	public void anEmptyFieldIsNamedAndNothingIsSaved() {
		CarPoolingActivity pool = Robolectric.buildActivity(CarPoolingActivity.class).setup().get();
		type(pool, R.id.start_place, "灵璧");
		type(pool, R.id.detail_msg, "两人");
		type(pool, R.id.phone_num, PHONE);
		click(pool, R.id.confirm_release);
		// The destination is the one empty field, and the toast names it.
		assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
		pumpUntil(() -> false, 300);
		assertEquals(0, mine("CarPoolUser", new Rows<CarPool>() {}).size());
	}

	private static void fillSecondHand(SecondHandActivity item, String price) {
		type(item, R.id.product_name, "自行车");
		type(item, R.id.product_price, price);
		type(item, R.id.phone_num, PHONE);
		type(item, R.id.product_context, "九成新");
		click(item, R.id.product_style);
		// Style position 1 is saved as 数码.
		pick(R.id.style_grid, 1);
	}

	@Test
	public void secondHandItemWithStyleAndPhotoIsSaved() throws Exception {
		String png = photo("bike.png");
		ActivityController<SecondHandActivity> form = fromMenu(R.id.second_hand, SecondHandActivity.class);
		SecondHandActivity item = form.get();
		fillSecondHand(item, "150");
		pickPhotos(form, R.id.product_img, png);
		click(item, R.id.confirm_release);
		awaitToast("发布成功");

		SecondHand saved = mine("userId", new Rows<SecondHand>() {}).get(0);
		assertEquals("自行车 150 数码", saved.getProductName() + " " + saved.getProductPrice() + " "
				+ saved.getProductStyle());
		assertEquals(1, new JSONArray(saved.getProductImg()).length());
		assertEquals(1, quota());
	}

	@Test
	public void aFailedPhotoUploadClosesTheSecondHandFormsProgress() throws Exception {
		String png = photo("gone.png");
		ActivityController<SecondHandActivity> form = Robolectric.buildActivity(SecondHandActivity.class).setup();
		SecondHandActivity item = form.get();
		fillSecondHand(item, "150");
		pickPhotos(form, R.id.product_img, png);
		// The file is removed after picking, so the photo upload fails.
		new File(png).delete();
		click(item, R.id.confirm_release);
		awaitToast("网络不稳定，请重新上传");
		// The failure toast comes with the progress dialog closed and no row saved.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
		assertEquals(0, mine("userId", new Rows<SecondHand>() {}).size());
	}

	@Test
	public void carRentalWithPhotosIsSaved() throws Exception {
		String first = photo("car1.png"), second = photo("car2.png");
		ActivityController<RentCarActivity> form = fromMenu(R.id.rent_car, RentCarActivity.class);
		RentCarActivity car = form.get();
		type(car, R.id.tittle, "出租轿车");
		type(car, R.id.car_type, "五座");
		type(car, R.id.car_price, "200/天");
		type(car, R.id.phone, PHONE);
		type(car, R.id.car_detail, "自动挡");
		pickPhotos(form, R.id.img_grid, first, second);
		click(car, R.id.release_btn);
		awaitToast("发布成功");

		RentCar saved = mine("userId", new Rows<RentCar>() {}).get(0);
		assertEquals("出租轿车 五座 200/天", saved.getTittle() + " " + saved.getCarType() + " " + saved.getCarPrice());
		// Two picked photos are stored as a two-entry JSON array.
		assertEquals(2, new JSONArray(saved.getCarImg()).length());
		assertEquals(1, quota());
	}

	@Test
	public void pickedPhotosAreKeptOnReopenShownInTheViewerAndRemovable() throws Exception {
		String first = photo("a.png"), second = photo("b.png");
		ActivityController<ReleaseHouseActivity> form = fromMenu(R.id.release_room, ReleaseHouseActivity.class);
		GridView grid = (GridView) form.get().findViewById(R.id.pic_grid);
		pickPhotos(form, R.id.pic_grid, first);
		pickPhotos(form, R.id.pic_grid, second);
		// Picks add up across two visits: two photos plus the add cell make 3 cells.
		assertEquals(3, grid.getAdapter().getCount());

		// a tap on the second photo opens the viewer there; a swipe to the left goes round to the first
		tap(grid, grid.getChildAt(1));
		LookPhotoActivity look = next(LookPhotoActivity.class).get();
		ViewFlipper flipper = (ViewFlipper) look.findViewById(R.id.ph_vf);
		// The counter reads position/total, the flipper holds both photos and shows index 1.
		assertEquals("2/2 2 1", ((TextView) look.findViewById(R.id.select_num)).getText() + " "
				+ flipper.getChildCount() + " " + flipper.getDisplayedChild());
		long now = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		// A leftward swipe of 200 from the last photo wraps round to the first.
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals("1/2", ((TextView) look.findViewById(R.id.select_num)).getText().toString());

		// Deleting the first photo leaves the second one in cell 0 and the add cell after it.
		click(grid.getChildAt(0).findViewById(R.id.delete_select_img));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(second, grid.getAdapter().getItem(0));
	}

	@Test
	public void theViewerLeavesOutAPickedPhotoThatIsGoneAndShowsTheRest() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a phone
		String gone = photo("gone.png"), kept = photo("kept.png");
		ActivityController<ReleaseHouseActivity> form = fromMenu(R.id.release_room, ReleaseHouseActivity.class);
		GridView grid = (GridView) form.get().findViewById(R.id.pic_grid);
		pickPhotos(form, R.id.pic_grid, gone);
		pickPhotos(form, R.id.pic_grid, kept);
		// The file vanishes after picking, so the viewer must skip it and keep only the remaining
		// photo.
		assertTrue(new File(gone).delete());
		tap(grid, grid.getChildAt(1));
		ViewFlipper flipper = (ViewFlipper) next(LookPhotoActivity.class).get().findViewById(R.id.ph_vf);
		assertEquals(1, flipper.getChildCount());
	}

	@Test
	public void thePickerRefusesPhotosBeyondTheCap() throws Exception {
		// Eleven photos, one more than the picker's cap.
		for (int i = 0; i < 11; i++) {
			photo("p" + i + ".png");
		}
		ActivityController<RentCarActivity> form = Robolectric.buildActivity(RentCarActivity.class).setup();
		// The first ten are picked, so the add cell now sits at position 10.
		pickPhotos(form, R.id.img_grid, Media.images.subList(0, 10).toArray(new String[0]));
		GridView grid = (GridView) form.get().findViewById(R.id.img_grid);
		click(grid.getAdapter().getView(10, null, grid).findViewById(R.id.select_img));
		AllPic allPic = next(AllPic.class).get();
		GridView pics = (GridView) allPic.findViewById(R.id.pic_grid);
		// Reopened, the picker still counts ten chosen, so the eleventh is refused with a toast.
		click(pics.getAdapter().getView(10, null, pics));
		assertEquals("最多可选10张", ShadowToast.getTextOfLatestToast());
		assertEquals("已选择10/10张", ((TextView) allPic.findViewById(R.id.select_num)).getText().toString());
	}

	@Test
	public void withNoImagesThePickerSaysSo() {
		ActivityController<RentCarActivity> form = Robolectric.buildActivity(RentCarActivity.class).setup();
		// No paths and an empty store: the picker shows a toast and the form keeps only its add
		// cell.
		pickPhotos(form, R.id.img_grid);
		assertEquals("没找到图片", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((GridView) form.get().findViewById(R.id.img_grid)).getAdapter().getCount());
	}

	private static <T extends cn.bmob.v3.BmobObject> T save(T row) {
		// A one-cell array, since the callback cannot assign a local variable.
		String[] id = { null };
		row.save(new cn.bmob.v3.listener.SaveListener<String>() {
			@Override
			public void done(String objectId, cn.bmob.v3.exception.BmobException e) {
				id[0] = objectId;
			}
		});
		// Blocks up to 5 s for the store to return an id, so the row exists before the screens
		// load.
		pumpUntil(() -> id[0] != null, 5000);
		return row;
	}

	/**
	 * The fixed date fields are what the postings row shows, unpadded, as in "2016-7-1".
	 */
	private static HomeReleased house(String person, String tittle, String images) {
		HomeReleased house = new HomeReleased();
		house.setHomePerson(person);
		house.setHomeTittle(tittle);
		house.setHomePrice("800");
		house.setImgFileList(images);
		house.setYear(2016);
		house.setMonth(7);
		house.setDay(1);
		house.setHour(10);
		house.setMinute(0);
		return save(house);
	}

	/** Confirms the row's refresh or delete in its dialog. */
	private static void confirm(ListView list, int buttonId) {
		click(list.getAdapter().getView(0, null, list).findViewById(buttonId));
		// The neutral button of the dialog the row's button opened is the one that confirms.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL));
	}

	@Test
	public void myPostingsListTheUsersRowsOfEachTableAndRefreshAndDeleteThem() throws Exception {
		// The user's house with a local file image, another user's house that must not appear, and
		// a car pool row for the pc tab.
		house(PHONE, "合租主卧", "[\"file://" + photo("mine.png") + "\"]");
		house("13900000009", "别人的房子", "");
		CarPool pool = new CarPool();
		pool.setCarPoolUser(PHONE);
		pool.setStartPlace("灵璧");
		pool.setEndPlace("宿州");
		save(pool);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		click(main, R.id.person_order);
		MyReleaseMsgActivity mine = next(MyReleaseMsgActivity.class).get();
		ListView list = (ListView) mine.findViewById(R.id.release_list);
		// Only one row, as the other user's house is left out.
		pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("合租主卧 ￥800 2016-7-1", ((TextView) row.findViewById(R.id.tittle)).getText() + " "
				+ ((TextView) row.findViewById(R.id.price)).getText() + " " + ((TextView) row.findViewById(R.id.time)).getText());

		// a tab tapped before the previous tab's rows came shows its own rows alone
		mine.findViewById(R.id.pc).performClick();
		click(mine, R.id.zf);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("租房", ((MyRelease) list.getAdapter().getItem(0)).getType());
		click(mine, R.id.pc);
		assertEquals("灵璧-宿州", ((MyRelease) list.getAdapter().getItem(0)).getName());
		click(mine, R.id.zc);
		// This user has no car rentals, so the empty notice shows.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.no_txt).getVisibility());

		click(mine, R.id.zf);
		// Refreshing costs one post from the quota and sets the row's date to today, after which
		// the list shows it as just posted.
		confirm(list, R.id.refresh_btn);
		awaitToast("刷新成功");
		assertEquals(1, quota());
		HomeReleased refreshed = mine("homePerson", new Rows<HomeReleased>() {}).get(0);
		assertEquals(new XUtil().getYMD()[0], (int) refreshed.getYear());
		pumpUntil(() -> "刚刚".equals(((MyRelease) list.getAdapter().getItem(0)).getReleaseTime()), 5000);

		// Deleting removes the row from the store and then from the list, which shows the empty
		// notice again.
		confirm(list, R.id.delete_txt);
		awaitToast("删除成功");
		assertEquals(0, mine("homePerson", new Rows<HomeReleased>() {}).size());
		pumpUntil(() -> list.getAdapter().getCount() == 0, 5000);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.no_txt).getVisibility());
	}

	@Test
	public void theReleaseMenuEntryOpensTheRentalHouseForm() {
		ReleaseMessageActivity menu = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
		// The house entry of the standalone release menu starts the rental house form.
		click(menu, R.id.fw_item);
		assertEquals(ReleaseHouseActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
