package com.xxx.biglingbi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.xxx.biglingbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callback.SelectTimeCallback;

@RunWith(RobolectricTestRunner.class)
public class TimerHelperTest {

	@Test
	public void pickedDateAndTimeGoToTheCallbackAndThePopupCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button start_time = new Button(activity);
		activity.setContentView(start_time);
		StringBuilder got = new StringBuilder();
		new TimerHelper(activity, new SelectTimeCallback() {
			@Override
			public void getYMD(int year, int month, int day) {
				got.append(year).append('/').append(month).append('/').append(day).append(' ');
			}

			@Override
			public void getHMS(int hour, int minute) {
				got.append(hour).append(':').append(minute).append(' ');
			}

			@Override
			public void getTimeStr(String time) {
				got.append(time);
			}
		}).showTimerPop(start_time);

		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		((DatePicker) pop.getContentView().findViewById(R.id.d_picker)).updateDate(2025, 4, 20);
		TimePicker t_picker = (TimePicker) pop.getContentView().findViewById(R.id.t_picker);
		t_picker.setHour(21);
		t_picker.setMinute(5);
		pop.getContentView().findViewById(R.id.select_timeok_btn).performClick();

		assertEquals("2025/5/20 21:5 2025年5月20日 21:05", got.toString());
		assertFalse(pop.isShowing());
	}
}
