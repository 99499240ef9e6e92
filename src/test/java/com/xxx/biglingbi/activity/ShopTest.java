/*
 * Drives the shop owner's screens under Robolectric: each test builds an activity, clicks views by
 * id, and checks the next started Intent, the latest dialog or the activity's own fields. Work
 * that the screens post to the main looper runs only when a test idles
 * shadowOf(Looper.getMainLooper()), so a click that schedules work is followed by an idle before
 * its assertion. The product editor tests load their item remotely after TestSupport.startServer
 * and wait with TestSupport.pumpUntil, which repeats a condition check until it holds, with a
 * millisecond limit. Fragment state is read by reflection through ReflectionHelpers.
 */
package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.TestSupport;
import com.xxx.biglingbi.been.ProductStyleBeen;
import com.xxx.biglingbi.loadfilephoto.AllPic;
import com.xxx.biglingbi.util.Utils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import service.manager.UpdataProductActivity;

/** The shop owner's screens: my shop, open a shop, manage products, edit a product. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void myShopOpensShopAndProductManagement() {
		PersonShopActivity activity = Robolectric.buildActivity(PersonShopActivity.class).setup().get();

		activity.findViewById(R.id.manage_shop).performClick();
		// getNextStartedActivity removes the Intent it returns, so the next check sees only the
		// Intent from the following click.
		assertEquals(ManageShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.manage_product).performClick();
		assertEquals(ManageProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.back_left).performClick();
		// isFinishing is true as soon as back_left has called finish, before any destroy runs.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openShopShowsTheRealNameTheChosenSizeTheRealShopRowAndTheAgreement() {
		// The usernums preference is written before setup so it is already present when the screen
		// first runs its lifecycle.
		Utils.setPreferenceUtil("usernums", "13800000001", RuntimeEnvironment.getApplication());
		ActivityController<OpenShopActivity> controller = Robolectric.buildActivity(OpenShopActivity.class).setup();
		OpenShopActivity activity = controller.get();
		TextView user_real_name = (TextView) activity.findViewById(R.id.user_real_name);
		// The checks after each pause-to-resume cycle rely on the resume path refreshing the name
		// label; before any real-name step it reads the unverified text.
		controller.pause().stop().restart().start().resume();
		assertEquals("未认证", user_real_name.getText().toString());

		activity.findViewById(R.id.check_person).performClick();
		// RealNameActivity is built from the exact Intent the open-shop screen started, so any
		// extras it carries reach the real-name screen.
		RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) realName.findViewById(R.id.person_num_edit)).setText("340000199001011234");
		((EditText) realName.findViewById(R.id.person_real_name)).setText("张三");
		// Submitting here and then cycling the open-shop screen back to resumed is what makes the
		// label show the typed name; the shop screen must stay open through that.
		realName.findViewById(R.id.go_real_name).performClick();
		controller.pause().stop().restart().start().resume();
		assertFalse(activity.isFinishing());
		assertEquals("张三", user_real_name.getText().toString());

		activity.findViewById(R.id.select_shop_size).performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		ListView shop_size_list = (ListView) sizes.findViewById(R.id.shop_size_list);
		// Position 2 and id 2 pick the third size row; the view argument is null, which works
		// because the listener takes the choice from position and id.
		shop_size_list.performItemClick(null, 2, 2);
		assertEquals("50件以下", ((TextView) activity.findViewById(R.id.shop_size_num)).getText().toString());
		assertFalse(sizes.isShowing());

		View complete_true_shop = activity.findViewById(R.id.complete_true_shop);
		// The first click on ishas_true_shop shows the real-shop detail row and the second hides
		// it with GONE, not INVISIBLE.
		activity.findViewById(R.id.ishas_true_shop).performClick();
		assertEquals(View.VISIBLE, complete_true_shop.getVisibility());
		activity.findViewById(R.id.ishas_true_shop).performClick();
		assertEquals(View.GONE, complete_true_shop.getVisibility());

		activity.findViewById(R.id.btn_open_shop).performClick();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开店前请仔细阅读开店协议", shadowOf(agreement).getMessage().toString());
		// AlertDialog dismisses itself through a posted message after a button click, so the
		// looper is idled before isShowing is checked.
		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(agreement.isShowing());
	}

	@Test
	public void tabsAndSwipesSwapTheSellingAndSoldOutProducts() {
		ManageProductActivity activity = Robolectric.buildActivity(ManageProductActivity.class).setup().get();
		// Anything the activity posted during setup runs here, so the initial show and hide of the
		// two fragments is settled before their state is read.
		shadowOf(Looper.getMainLooper()).idle();
		// psf and psof are private fields holding the selling and sold-out fragments.
		Fragment selling = ReflectionHelpers.getField(activity, "psf");
		Fragment soldOut = ReflectionHelpers.getField(activity, "psof");
		RadioButton sellingTab = (RadioButton) activity.findViewById(R.id.selling);
		RadioButton soldOutTab = (RadioButton) activity.findViewById(R.id.sold_out);
		// Both fragments are added once and switched by hiding one and showing the other, so
		// selling starts visible and sold-out hidden.
		assertTrue(selling.isAdded() && !selling.isHidden() && soldOut.isHidden());

		soldOutTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(selling.isHidden() && !soldOut.isHidden());
		// The checked tab's text is white and the unchecked one takes #EA7500.
		assertEquals(Color.WHITE, soldOutTab.getCurrentTextColor());
		assertEquals(Color.parseColor("#EA7500"), sellingTab.getCurrentTextColor());

		// a swipe to the right over 220 px goes back to the selling tab, a shorter one does nothing
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// Down at x=100 and up at x=400 is a 300 px move to the right, more than 220, so it
		// switches back to selling.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 400, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sellingTab.isChecked() && !selling.isHidden() && soldOut.isHidden());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 400, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 300, 0));
		// This pair moves 200 px to the left, under 220, so the sold-out tab stays unchecked.
		assertFalse(soldOutTab.isChecked());
	}

	@Test
	public void productManagementRecreatedShowsTheCheckedTabOnly() {
		ActivityController<ManageProductActivity> controller = Robolectric.buildActivity(ManageProductActivity.class).setup();
		// Sold-out is clicked first, then selling, and each click is followed by recreate;
		// controller.get returns the new instance each round, so views and fields are looked up
		// again.
		for (int tab : new int[] { R.id.sold_out, R.id.selling }) {
			controller.get().findViewById(tab).performClick();
			controller.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			List<Fragment> added = ReflectionHelpers.getField(controller.get().getSupportFragmentManager(), "mAdded");
			Fragment shown = ReflectionHelpers.getField(controller.get(), tab == R.id.selling ? "psf" : "psof");
			// Exactly two added fragments means the recreated activity does not add fresh copies
			// next to the two the FragmentManager restored.
			assertEquals(2, added.size());
			assertTrue(added.contains(shown) && !shown.isHidden());
			// Only one added fragment may be visible: the one matching the tab clicked before
			// recreate.
			assertEquals(1, added.stream().filter(f -> !f.isHidden()).count());
		}
	}

	@Test
	public void editProductLoadsTheItemEditsItsStylesAndOpensThePhotoPicker() throws Exception {
		// The server is started before the editor so its load of item 1001 can be answered.
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompileProductActivity.class).putExtra("proId", "1001");
		ActivityController<CompileProductActivity> editor = Robolectric.buildActivity(CompileProductActivity.class, intent).setup();
		CompileProductActivity activity = editor.get();
		EditText product_edittext = (EditText) activity.findViewById(R.id.product_edittext);
		// The item loads asynchronously; up to 5000 ms are allowed for its title to fill the
		// field.
		TestSupport.pumpUntil(() -> product_edittext.length() > 0, 5000);
		assertEquals("进口纯牛奶 1L", product_edittext.getText().toString());
		GridView product_bg_list = (GridView) activity.findViewById(R.id.product_bg_list);
		// The loaded item has two pictures; position 1 is the second URL.
		assertEquals(2, product_bg_list.getCount());
		assertEquals("http://127.0.0.1:813/files/item_rice.png", product_bg_list.getItemAtPosition(1));

		// three sample styles and the add footer; the list shows after a second
		ListView product_style_list = (ListView) activity.findViewById(R.id.product_style_list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, product_style_list.getVisibility());
		// Count 4 is three styles plus the footer; add_rela appends a blank style to make 5, and
		// deleting row 0 brings it back to 4 with the next style moved to the top.
		assertEquals(4, product_style_list.getCount());
		activity.findViewById(R.id.add_rela).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, product_style_list.getCount());
		product_style_list.getChildAt(0).findViewById(R.id.delete_product_style).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, product_style_list.getCount());
		assertEquals("型号1", ((ProductStyleBeen) product_style_list.getItemAtPosition(0)).getXhString());

		// PublishTest.Media is registered as the media provider and emptied, so the picker lists
		// only the single photo that PublishTest.photo adds and whose path it returns.
		Robolectric.setupContentProvider(PublishTest.Media.class, "media");
		PublishTest.Media.images.clear();
		String shelf = PublishTest.photo("shelf.png");
		activity.findViewById(R.id.add_tittle_photo).performClick();
		AllPic titlePhotos = Robolectric.buildActivity(AllPic.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The title-photo picker starts with none chosen out of a limit of 4.
		assertEquals("已选择0/4张", ((TextView) titlePhotos.findViewById(R.id.select_num)).getText().toString());
		GridView pics = (GridView) titlePhotos.findViewById(R.id.pic_grid);
		// The first cell is created through the adapter and clicked to select the only photo
		// before confirming.
		pics.getAdapter().getView(0, null, pics).performClick();
		titlePhotos.findViewById(R.id.select_ok).performClick();
		// the pick joins the pictures that both grids show, once however often the editor restarts
		editor.pause().stop().restart().resume().pause().stop().restart().resume();
		assertEquals(3, product_bg_list.getCount());
		assertEquals("file://" + shelf, product_bg_list.getItemAtPosition(2));
		assertEquals(3, ((GridView) activity.findViewById(R.id.product_detail_list)).getCount());
		activity.findViewById(R.id.add_product_photo).performClick();
		AllPic detailPhotos = Robolectric.buildActivity(AllPic.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The detail-photo picker allows 20, against 4 for title photos.
		assertEquals("已选择0/20张", ((TextView) detailPhotos.findViewById(R.id.select_num)).getText().toString());
	}

	@Test
	public void typedStylesStayWhenAnotherStyleIsDeleted() throws Exception {
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompileProductActivity.class).putExtra("proId", "1001");
		CompileProductActivity activity = Robolectric.buildActivity(CompileProductActivity.class, intent).setup().get();
		ListView product_style_list = (ListView) activity.findViewById(R.id.product_style_list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((EditText) product_style_list.getChildAt(1).findViewById(R.id.add_product_price)).setText("99");
		product_style_list.getChildAt(0).findViewById(R.id.delete_product_style).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The edited row is now at position 0, and both its view and its ProductStyleBeen hold 99,
		// so the typed value is written back to the bean and is not lost when rows shift.
		assertEquals("99", ((EditText) product_style_list.getChildAt(0).findViewById(R.id.add_product_price)).getText().toString());
		assertEquals("99", ((ProductStyleBeen) product_style_list.getItemAtPosition(0)).getPriceString());
	}

	@Test
	public void twoOpenEditorsKeepEachItemsPictures() throws Exception {
		TestSupport.startServer();
		GridView milk = editorPictures("1001");
		GridView rice = editorPictures("1002");
		// Both editors stay alive at once; milk must keep its own 2 pictures and first URL after
		// rice loads with 1, so each editor needs its own picture list.
		assertEquals(2, milk.getAdapter().getCount());
		assertEquals("http://127.0.0.1:813/files/item_milk.png", milk.getAdapter().getItem(0));
		assertEquals(1, rice.getAdapter().getCount());
	}

	/**
	 * Builds an editor for proId and waits up to 5000 ms for the picture grid's adapter, which
	 * stays null until the item has loaded.
	 */
	private static GridView editorPictures(String proId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompileProductActivity.class).putExtra("proId", proId);
		GridView grid = (GridView) Robolectric.buildActivity(CompileProductActivity.class, intent).setup().get().findViewById(R.id.product_bg_list);
		TestSupport.pumpUntil(() -> grid.getAdapter() != null, 5000);
		return grid;
	}

	@Test
	public void updateProductClosesOnBack() {
		UpdataProductActivity activity = Robolectric.buildActivity(UpdataProductActivity.class).setup().get();
		activity.findViewById(R.id.back_img).performClick();
		assertTrue(activity.isFinishing());
	}
}
