/*
 * Shows one loading dialog at a time and closes it after ten seconds unless dismissDialogs runs
 * first; in that case the callback is never called. Each showDialogs first closes any earlier
 * dialog along with its pending timeout.
 */
package com.xxx.biglingbi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.dialog.LoadDialog;

/**
 * 显示加载对话框，超时后关闭并回调TimeOutCallBack
 */
public class LoadShowDialogUtil {

	/** 超时时间（毫秒） */
	private static final int TIMEOUT = 10 * 1000;

	private LoadDialog loadDialog;
	/**
	 * Bound to the main looper, so the timeout and dismiss always run on the UI thread, whichever
	 * thread posted them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable timeOut;

	public void showDialogs(Context context, String msg, final TimeOutCallBack callBack) {
		dismissDialogs();
		loadDialog = new LoadDialog(context, R.style.Load_dialog, msg);
		loadDialog.show();
		timeOut = new Runnable() {
			@Override
			public void run() {
				dismissDialogs();
				if (callBack != null) {
					callBack.outTime();
				}
			}
		};
		handler.postDelayed(timeOut, TIMEOUT);
	}

	/** 关闭对话框，没有显示时什么也不做 */
	public void dismissDialogs() {
		// Cancelling the timeout first means a dialog closed by hand can't fire outTime later.
		handler.removeCallbacks(timeOut);
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		loadDialog = null;
	}

	public interface TimeOutCallBack {
		void outTime();
	}
}
