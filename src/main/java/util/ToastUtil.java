/*
 * Shows a toast that the other ToastUtil cancels after 1500 ms.
 */
package util;

import android.content.Context;

public class ToastUtil {

	/** 显示提示，时长与应用其他提示相同 */
	public static void showToast(Context context, String msg) {
		com.xxx.biglingbi.util.ToastUtil.showToast(context, msg, 1500);
	}
}
