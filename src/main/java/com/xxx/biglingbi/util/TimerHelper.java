/*
 * Builds the popup once in the constructor: a date picker, a time picker and an OK button.
 * showTimerPop only anchors that popup to a view. Pressing OK reads both pickers and reports the
 * choice to the callback three ways, as year-month-day, as hour-minute and as one formatted
 * string, then closes the popup.
 */
package com.xxx.biglingbi.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.xxx.biglingbi.R;

import callback.SelectTimeCallback;
import view.ShowPopupWindow;

/**
 * 选择日期和时间：底部弹出日期、时间选择，确定后把所选时间交给 SelectTimeCallback。
 */
public class TimerHelper implements View.OnClickListener {
	private SelectTimeCallback callback;
	private ShowPopupWindow popupWindow;
	private DatePicker d_picker;
	private TimePicker t_picker;

	public TimerHelper(Context context, SelectTimeCallback callback) {
		this.callback = callback;
		View timeView = LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);
		d_picker = (DatePicker) timeView.findViewById(R.id.d_picker);
		t_picker = (TimePicker) timeView.findViewById(R.id.t_picker);
		// This only changes how the picker is shown; getCurrentHour returns 0-23 either way.
		t_picker.setIs24HourView(true);
		timeView.findViewById(R.id.select_timeok_btn).setOnClickListener(this);
		popupWindow = new ShowPopupWindow(context);
		popupWindow.setViews(timeView);
	}

	public void showTimerPop(View view) {
		popupWindow.show(view);
	}

	@Override
	public void onClick(View v) {
		// DatePicker months start at 0; the callback gets 1-12, as XUtil.getYMD gives them.
		int year = d_picker.getYear();
		int month = d_picker.getMonth() + 1;
		int day = d_picker.getDayOfMonth();
		int hour = t_picker.getCurrentHour();
		int minute = t_picker.getCurrentMinute();
		callback.getYMD(year, month, day);
		callback.getHMS(hour, minute);
		// Hours and minutes are zero-padded but date parts are not: month 3, day 5 at 9:05 become
		// 3月5日 09:05 after the year.
		callback.getTimeStr(String.format("%d年%d月%d日 %02d:%02d", year, month, day, hour, minute));
		popupWindow.dismiss();
	}
}
