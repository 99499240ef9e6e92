/*
 * Static helpers for strings, the app's shared preferences, sizing lists inside scroll views and
 * loading downsampled images, plus two instance methods. Those two take a current-time array in
 * the {year, 1-based month, day, hour, minute} layout of XUtil.getYMD or strToDateLong and compare
 * it with a posted time. Both sides go through toMillis.
 */
package com.xxx.biglingbi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xxx.biglingbi.preference.PreferenceTag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {

	/**
	 * 判断字符串是否有内容：有内容时返回true（与XUtil.isEmpty相反）
	 */
	public static boolean hasContent(String str) {
		return str != null && str.length() > 0;
	}

	/** 读取偏好设置，没有时返回"" */
	public static String getPreferencees(String key, Context context) {
		return context.getSharedPreferences(PreferenceTag.PREFERENCENAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/** 保存偏好设置 */
	public static void setPreferenceUtil(String key, String value, Context context) {
		// commit writes synchronously, so the caller waits until the value is stored.
		context.getSharedPreferences(PreferenceTag.PREFERENCENAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 按条目高度之和设置列表（网格按行）的高度，使其能放进ScrollView */
	public static void setListViewHeightBasedOnChildren(AbsListView listView) {
		setHeight(listView, listView.getAdapter(), 0);
	}

	/** 同上，列表带有底部视图footer */
	public static void setListViewHeightBasedOnChildren2(ListView listView, View footer) {
		// measure(0, 0) passes an unspecified spec, so the footer reports its natural height.
		footer.measure(0, 0);
		// The cast needs the list to have a header or footer, so that getAdapter returns a
		// HeaderViewListAdapter. The items of the wrapped adapter are measured, and of the extras
		// only the footer height is added.
		setHeight(listView, ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter(), footer.getMeasuredHeight());
	}

	private static void setHeight(AbsListView listView, ListAdapter adapter, int height) {
		if (adapter == null) {
			return;
		}
		// Math.max keeps the step at least one even when the grid reports fewer than one column,
		// so the loop always advances.
		int columns = listView instanceof GridView ? Math.max(((GridView) listView).getNumColumns(), 1) : 1;
		int rows = 0;
		// Only the first item of each row is measured, which treats all rows as equally tall: 7
		// items in 3 columns measure items 0, 3 and 6, giving three rows.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
			rows++;
		}
		if (listView instanceof ListView && rows > 0) {
			// Dividers only go between rows: 4 rows of 50 px with a 2 px divider give 200 + 3 × 2
			// = 206.
			height += ((ListView) listView).getDividerHeight() * (rows - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}

	/** 读取图片，边长超过800像素时按比例缩小；读不出时返回null */
	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits: 3000 × 2000 tries 3000, then 1500,
		// then 750, and decodes at a quarter, about 750 × 500. For an unreadable file the bounds
		// are -1, so the loop never runs and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为 {年, 月, 日, 时, 分}，月从1开始，与XUtil.getYMD相同 */
	public static int[] strToDateLong(String strDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate));
		} catch (ParseException e) {
			// When parsing fails the calendar keeps the current time, so the array then holds now
			// instead of signalling an error.
			e.printStackTrace();
		}
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) };
	}

	/** 发布时间距现在多久：刚刚、n分钟前、n小时前、n天前，一个月以上显示日期 */
	public String getReleaseTime(int[] now, int year, int month, int day, int hour, int minute) {
		// Integer division drops the seconds, so a 59-second gap counts as 0 minutes. A posted
		// time later than now gives a negative count. Both cases show 刚刚.
		long minutes = (toMillis(now[0], now[1], now[2], now[3], now[4])
				- toMillis(year, month, day, hour, minute)) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// 90 minutes gives 90 / 60 = 1, shown as 1小时前. In the next branch, 3000 minutes gives
			// 3000 / 1440 = 2, shown as 2天前.
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return year + "-" + month + "-" + day;
	}

	/** 出发时间是否还没到（true：还没到） */
	public boolean contrastsTime(int[] now, int year, int month, int day, int hour, int minute) {
		return toMillis(year, month, day, hour, minute) > toMillis(now[0], now[1], now[2], now[3], now[4]);
	}

	private static long toMillis(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, so compared times differ only in whole
		// minutes. month - 1 turns the 1-12 month into Calendar's zero-based month.
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTimeInMillis();
	}
}
