package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.util.Utils;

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
		assertEquals(ManageShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.manage_product).performClick();
		assertEquals(ManageProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.back_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openShopShowsTheRealNameTheChosenSizeTheRealShopRowAndTheAgreement() {
		Utils.setPreferenceUtil("usernums", "13800000001", RuntimeEnvironment.getApplication());
		ActivityController<OpenShopActivity> controller = Robolectric.buildActivity(OpenShopActivity.class).setup();
		OpenShopActivity activity = controller.get();
		TextView user_real_name = (TextView) activity.findViewById(R.id.user_real_name);
		controller.pause().stop().restart().start().resume();
		assertEquals("未认证", user_real_name.getText().toString());

		activity.findViewById(R.id.check_person).performClick();
		RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) realName.findViewById(R.id.person_num_edit)).setText("340000199001011234");
		((EditText) realName.findViewById(R.id.person_real_name)).setText("张三");
		realName.findViewById(R.id.go_real_name).performClick();
		controller.pause().stop().restart().start().resume();
		assertFalse(activity.isFinishing());
		assertEquals("张三", user_real_name.getText().toString());

		activity.findViewById(R.id.select_shop_size).performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		ListView shop_size_list = (ListView) sizes.findViewById(R.id.shop_size_list);
		shop_size_list.performItemClick(null, 2, 2);
		assertEquals("50件以下", ((TextView) activity.findViewById(R.id.shop_size_num)).getText().toString());
		assertFalse(sizes.isShowing());

		View complete_true_shop = activity.findViewById(R.id.complete_true_shop);
		activity.findViewById(R.id.ishas_true_shop).performClick();
		assertEquals(View.VISIBLE, complete_true_shop.getVisibility());
		activity.findViewById(R.id.ishas_true_shop).performClick();
		assertEquals(View.GONE, complete_true_shop.getVisibility());

		activity.findViewById(R.id.btn_open_shop).performClick();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开店前请仔细阅读开店协议", shadowOf(agreement).getMessage().toString());
		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(agreement.isShowing());
	}

	@Test
	public void tabsAndSwipesSwapTheSellingAndSoldOutProducts() {
		ManageProductActivity activity = Robolectric.buildActivity(ManageProductActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment selling = ReflectionHelpers.getField(activity, "psf");
		Fragment soldOut = ReflectionHelpers.getField(activity, "psof");
		RadioButton sellingTab = (RadioButton) activity.findViewById(R.id.selling);
		RadioButton soldOutTab = (RadioButton) activity.findViewById(R.id.sold_out);
		assertTrue(selling.isAdded() && !selling.isHidden() && soldOut.isHidden());

		soldOutTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(selling.isHidden() && !soldOut.isHidden());
		assertEquals(Color.WHITE, soldOutTab.getCurrentTextColor());
		assertEquals(Color.parseColor("#EA7500"), sellingTab.getCurrentTextColor());

		// a swipe to the right over 220 px goes back to the selling tab, a shorter one does nothing
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 400, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sellingTab.isChecked() && !selling.isHidden() && soldOut.isHidden());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 400, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 300, 0));
		assertFalse(soldOutTab.isChecked());
	}

	@Test
	public void updateProductClosesOnBack() {
		UpdataProductActivity activity = Robolectric.buildActivity(UpdataProductActivity.class).setup().get();
		activity.findViewById(R.id.back_img).performClick();
		assertTrue(activity.isFinishing());
	}
}
