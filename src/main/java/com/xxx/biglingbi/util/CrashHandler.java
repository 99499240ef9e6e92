/*
 * Logs the app's version name, the device model, the SDK level and the stack trace of any uncaught
 * exception, then hands the crash on to the handler that was installed before it. getInstance
 * returns the single eagerly built instance, and init must run once before any crash so that the
 * context and the previous handler are set.
 */
package com.xxx.biglingbi.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import util.AppUtils;

/**
 * 捕获程序崩溃时的异常信息，方便bug的解决：把设备、版本和异常栈写进日志，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// The check stops a second init from storing this object as its own previous handler,
		// which would make uncaughtException call itself over and over.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter writer = new PrintWriter(info);
		// AppUtils.getVersionName returns null when the package lookup fails, and the line then
		// reads versionName=null.
		writer.println("versionName=" + AppUtils.getVersionName(context));
		writer.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(writer);
		writer.close();
		Log.e("CrashHandler", info.toString());
		// Passing the crash on lets the earlier default handler finish it as usual. defaultHandler
		// is null only when no default handler existed at init.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
