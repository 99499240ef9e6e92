/*
 * Robolectric tests of the market screens: the product and shop tabs of SuperMarketActivity, the
 * product types and grid, product detail, shop category to shop page, search by typed or spoken
 * text, the weekly weather, and two plain screens. Each test starts from coldStart, which starts
 * the local server, drops the image loader and reruns the application's start. The helpers act and
 * then idle the main looper so posted work runs before the next assertion. follow takes the intent
 * the last action started and builds that screen from it. row and texts flatten an adapter row
 * into its TextView texts, and pumpUntil waits for rows that load asynchronously.
 */
package com.xxx.biglingbi.activity;

import static com.xxx.biglingbi.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.fragment.MarketFragment;
import com.xxx.biglingbi.fragment.ProductFragment;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Before
	public void coldStart() throws Exception {
		TestSupport.startServer();
		// a new process, with no loader that an earlier screen set up: only the app's start sets it up
		ImageLoader.getInstance().destroy();
		// Calling onCreate on the existing application reruns its setup inside the same test
		// process, so the loader the screens use is the one that start builds and not a destroyed
		// one.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Sets up the screen that the intent starts: the next one `from` started, which must be `to`. */
	private static <T extends Activity> T follow(Activity from, Class<T> to) {
		// The shadow hands out started intents in order and removes each one it returns; if
		// nothing was started the result is null and the next line fails the test with a
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		// The target is built from the very intent the source sent, so its extras (for example
		// productId in the detail test) arrive as the source put them.
		return Robolectric.buildActivity(to, next).setup().get();
	}

	private static void tap(AdapterView<?> list, int position) {
		// The clicked view is a fresh row from the adapter, not a laid-out child, and the id
		// passed equals the position, so a listener reading either sees the same number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment shown(SuperMarketActivity market) {
		return market.getSupportFragmentManager().findFragmentById(R.id.frame_fragment);
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		// Both events share time 0 and height 300; only the horizontal distance differs, and the
		// sign of toX - fromX gives the direction.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the TextViews in row `position` of the list, as its adapter draws it, each followed by "|". */
	private static String row(AdapterView<?> list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static String texts(View view) {
		// Any TextView subclass stops the descent here, so its own children are never read.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		// The loop condition also ends at once for a view that is neither a TextView nor a group,
		// such as an ImageView, which adds nothing; a row with a name and a price yields
		// "name|price|", and an empty TextView still adds "|".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	private static int count(AdapterView<?> list) {
		// A list whose adapter is not set yet counts as 0 rows, so pumpUntil conditions can poll
		// before the first load arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void marketTabsAndSwipesSwapProductsAndShops() {
		SuperMarketActivity market = Robolectric.buildActivity(SuperMarketActivity.class).setup().get();
		assertTrue(shown(market) instanceof ProductFragment);
		click(market, R.id.look_shops);
		assertTrue(shown(market) instanceof MarketFragment);
		// A rightward swipe of 250 brings back products; a leftward one of 200 leaves products in
		// place, while a leftward one of 250 moves to shops, so the needed distance lies between
		// those two.
		swipe(market, 250, 500);
		assertTrue(shown(market) instanceof ProductFragment);
		assertTrue(((RadioButton) market.findViewById(R.id.look_product)).isChecked());
		swipe(market, 500, 300);
		assertTrue(shown(market) instanceof ProductFragment);
		swipe(market, 500, 250);
		assertTrue(shown(market) instanceof MarketFragment);
	}

	@Test
	public void productsOfAPickedTypeOpenTheirDetailAndTheSearchIconOpensSearch() {
		SuperMarketActivity market = Robolectric.buildActivity(SuperMarketActivity.class).setup().get();
		View products = shown(market).getView();
		ListView types = (ListView) products.findViewById(R.id.product_type_list);
		AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.product_grid);
		// Waits for two separate loads: three type rows and two products.
		pumpUntil(() -> count(types) == 3 && count(grid) == 2, 10000);
		assertEquals("全部|", row(types, 0));
		assertEquals("数码|", row(types, 1));
		assertEquals("进口纯牛奶 1L|￥79|", row(grid, 0));
		assertEquals("灵璧大米 5kg|￥40|", row(grid, 1));

		// Picking type 1 reloads the grid, and no product shown before belongs to that type, so it
		// empties.
		tap(types, 1);
		pumpUntil(() -> count(grid) == 0, 10000);
		assertEquals(0, count(grid));
		// Rows rebuilt from the adapter reflect its current choice, so the picked row and an
		// unpicked one show different text colors.
		TextView picked = (TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.product_type_name);
		TextView other = (TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.product_type_name);
		assertEquals(0xFFEA7500, picked.getCurrentTextColor());
		assertEquals(0xFF333333, other.getCurrentTextColor());

		// Going back to row 0 restores both products; the second one's id travels to the detail
		// screen.
		tap(types, 0);
		pumpUntil(() -> count(grid) == 2, 10000);
		tap(grid, 1);
		ProductDetailActivity detail = follow(market, ProductDetailActivity.class);
		assertEquals("1002", detail.getIntent().getStringExtra("productId"));
		TextView name = (TextView) detail.findViewById(R.id.product_name);
		// The detail screen fetches the product itself, so its name is empty until that load ends.
		pumpUntil(() -> name.length() > 0, 10000);
		assertEquals("灵璧大米 5kg", name.getText().toString());
		assertEquals("￥40", ((TextView) detail.findViewById(R.id.product_price)).getText().toString());
		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.product_logo);
		pumpUntil(() -> flipper.getChildCount() == 1, 10000);
		assertEquals(1, flipper.getChildCount());
		// One image gives one flipper child and one dot.
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.product_dot)).getChildCount());

		// No idle is needed before follow, as the started intent is recorded when the click starts
		// the screen.
		products.findViewById(R.id.search_product).performClick();
		follow(market, SearchActivity.class);
	}

	/** The picture resource that the first product of the grid shows, or -1 for a loaded picture. */
	private static int picture(AdapterView<?> grid) {
		// The laid-out first child is read, not a new adapter row, so the test sees the row view
		// the grid reuses when its data changes.
		return shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.product_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aProductWithoutPictureShowsNoPictureInTheRowThatShowedAnother() throws Exception {
		// Replaces the product table with two rows: the first has a picture file, the second has
		// none.
		TestSupport.writeTable(RuntimeEnvironment.getApplication(), "MarketProduct", "[{\"objectId\":\"marke00001\","
				+ "\"updatedAt\":\"2016-07-02 10:00:00\",\"productType\":\"全部 食品\",\"productName\":\"进口纯牛奶 1L\",\"productPrice\":79,"
				+ "\"productShowImg\":{\"__type\":\"File\",\"filename\":\"item_milk.png\",\"url\":\"http://127.0.0.1:813/files/item_milk.png\"}},"
				+ "{\"objectId\":\"marke00009\",\"updatedAt\":\"2016-07-03 10:00:00\",\"productType\":\"数码\",\"productName\":\"蓝牙耳机\",\"productPrice\":99}]");
		SuperMarketActivity market = Robolectric.buildActivity(SuperMarketActivity.class).setup().get();
		View products = shown(market).getView();
		ListView types = (ListView) products.findViewById(R.id.product_type_list);
		AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.product_grid);
		// Waits until the single visible row shows a loaded picture, that is, one not made from a
		// resource.
		pumpUntil(() -> count(types) == 3 && grid.getChildCount() == 1 && picture(grid) == -1, 10000);
		// After the pick the same row view now shows the product without a picture; the assertion
		// below requires the no_pic resource there rather than the picture it held before.
		tap(types, 1);
		pumpUntil(() -> texts(grid.getChildAt(0)).equals("蓝牙耳机|￥99|"), 10000);
		assertEquals(R.drawable.no_pic, picture(grid));
	}

	@Test
	public void aShopCategoryListsItsShopsAndAShopOpensItsPageAndAllProducts() {
		SuperMarketActivity market = Robolectric.buildActivity(SuperMarketActivity.class).setup().get();
		click(market, R.id.look_shops);
		AdapterView<?> categories = (AdapterView<?>) shown(market).getView().findViewById(R.id.all_markets);
		// The categories are counted without waiting, so this adapter is filled when the screen is
		// built.
		assertEquals(20, count(categories));
		assertEquals("超市|热门上装  裙子等等|", row(categories, 11));
		tap(categories, 11);

		// The shop list screen receives the category's name and shows it as its heading.
		TypeMarketActivity shops = follow(market, TypeMarketActivity.class);
		assertEquals("超市", ((TextView) shops.findViewById(R.id.shop_type)).getText().toString());
		ListView list = (ListView) shops.findViewById(R.id.shop_list);
		pumpUntil(() -> count(list) > 0, 10000);
		assertEquals(1, count(list));
		// The second TextView of the row is empty, hence the doubled "|".
		assertEquals("灵璧百货超市||", row(list, 0));
		tap(list, 0);

		ShopMessageActivity shop = follow(shops, ShopMessageActivity.class);
		assertEquals("灵璧百货超市", ((TextView) shop.findViewById(R.id.shop_names)).getText().toString());
		assertEquals("http://127.0.0.1:813/files/shop_market.png", shop.getIntent().getStringExtra("picurl"));
		ImageView logo = (ImageView) shop.findViewById(R.id.shop_logos);
		// The shop logo comes through the image loader, so it is a bitmap only after that load
		// ends.
		pumpUntil(() -> logo.getDrawable() instanceof BitmapDrawable, 10000);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		AdapterView<?> services = (AdapterView<?>) shop.findViewById(R.id.fine_servise);
		assertEquals("当天到货|", row(services, 0));
		assertEquals("3天内到货|", row(services, 1));

		click(shop, R.id.look_all_product);
		ManagerProductActivity all = follow(shop, ManagerProductActivity.class);
		// The back image finishes the screen that lists all products.
		click(all, R.id.personcenter_back_img);
		assertTrue(all.isFinishing());
	}

	@Test
	public void searchSendsTypedOrSpokenTextAndListsTheMatchingItems() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		TextView edit = (TextView) search.findViewById(R.id.edit_search);
		// Searching with an empty box shows a toast and sends no query, so the list gets no
		// adapter.
		click(search, R.id.search_btn);
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());

		// The padded text still finds the one product whose name holds it, so surrounding spaces
		// do not block the match.
		edit.setText(" 大米 ");
		click(search, R.id.search_btn);
		pumpUntil(() -> count(list) > 0, 10000);
		assertEquals(1, count(list));
		assertEquals("灵璧大米 5kg|", row(list, 0));

		// The voice button creates a recognizer; feeding it a result list puts the first text into
		// the box and searches without another click.
		click(search, R.id.search_voice);
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("牛奶")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals("牛奶", edit.getText().toString());
		// The list already holds one row from the earlier search, so the wait is on the row's text
		// and not on the count.
		pumpUntil(() -> row(list, 0).contains("牛奶"), 10000);
		assertEquals(1, count(list));
		assertEquals("进口纯牛奶 1L|", row(list, 0));
	}

	@Test
	public void weekWeatherAsksTheCityCodeThenListsOneRowPerForecastDay() {
		WeatherWeekActivity weather = Robolectric.buildActivity(WeatherWeekActivity.class).setup().get();
		ListView list = (ListView) weather.findViewById(R.id.weather_week_list);
		pumpUntil(() -> count(list) > 0, 10000);
		assertEquals(3, count(list));
		// Each row reads date with weekday, weather, high/low temperature and wind, in that order.
		assertEquals("2016-07-01 星期五|晴|33℃/24℃|东南风 3级|", row(list, 0));
		assertEquals("2016-07-03 星期日|晴|34℃/25℃|南风 3级|", row(list, 2));
	}

	@Test
	public void productDetailShowsItsImagesWithDotsAndTheSellerPromises() {
		// productImgs is a JSON array of picture URLs; two entries should give two flipper pages,
		// two dots and two list rows.
		Intent intent = new Intent().putExtra("productId", "1001").putExtra("productImgs",
				"[\"http://127.0.0.1:813/files/item_milk.png\",\"http://127.0.0.1:813/files/item_rice.png\"]");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.product_logo);
		LinearLayout dots = (LinearLayout) detail.findViewById(R.id.product_dot);
		ListView images = (ListView) detail.findViewById(R.id.img_detail_list);
		AdapterView<?> promises = (AdapterView<?>) detail.findViewById(R.id.seller_promised_gv);
		// The seller promises are counted without waiting, so they come with the screen, and the
		// dots exist before any picture loads.
		assertEquals(5, count(promises));
		assertEquals("当天到货|", row(promises, 0));
		assertEquals("集分宝|", row(promises, 4));
		assertEquals(2, dots.getChildCount());
		// The dot of the page shown is the disabled one.
		assertFalse(dots.getChildAt(0).isEnabled());

		pumpUntil(() -> count(images) == 2, 10000);
		assertEquals(2, flipper.getChildCount());
		assertEquals(2, count(images));
		// Both rows are drawn once, so the adapter's drawing runs for each loaded picture.
		images.getAdapter().getView(0, null, images);
		images.getAdapter().getView(1, null, images);

		// A leftward fling of 200 on the flipper moves to page 1, and the dots swap which one is
		// disabled.
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}

	@Test
	public void productDetailOpenedWithoutExtrasShowsNoImages() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
		// Without extras there are no pages, yet the fixed promise grid still fills.
		assertEquals(0, ((ViewFlipper) detail.findViewById(R.id.product_logo)).getChildCount());
		assertEquals(5, count((AdapterView<?>) detail.findViewById(R.id.seller_promised_gv)));
	}

	@Test
	public void hotelAndGroupBuyScreensOpenAndClose() {
		for (Class<? extends Activity> screen : Arrays.asList(HotelActivity.class, GroupBuyDetailActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertTrue(activity.getWindow().getDecorView().isShown());
			// Back on either screen finishes it.
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
		}
	}
}
