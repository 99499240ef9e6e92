/*
 * Shows a toast at the long length and cancels it after duration milliseconds on the main looper,
 * so duration can shorten the toast but never lengthen it.
 */
package com.xxx.biglingbi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/** 显示提示，duration毫秒后关闭 */
	public static void showToast(Context context, String msg, int duration) {
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
