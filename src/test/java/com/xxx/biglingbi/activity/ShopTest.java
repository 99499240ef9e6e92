package com.xxx.biglingbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.xxx.biglingbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
