package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowPopupWindowTest {

	@Test
	public void showsOnlyTheLastViewSetAndDismisses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		TextView areas = new TextView(activity);
		TextView types = new TextView(activity);
		ShowPopupWindow popupWindow = new ShowPopupWindow(activity);
		popupWindow.setViews(areas);
		popupWindow.setViews(types);
		popupWindow.show(anchor);

		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ViewGroup content_linear = (ViewGroup) types.getParent();
		assertSame(pop.getContentView(), content_linear);
		assertEquals(1, content_linear.getChildCount());
		popupWindow.dismiss();
		assertFalse(pop.isShowing());
	}
}
