/*
 * Downloads an update APK from the URL passed in the starting intent, shows its progress in a
 * custom notification, and hands the file to the package installer only when the file's package
 * name and signatures match the installed app. onStartCommand builds the notification and then
 * starts a worker thread. The worker streams the response body into a fixed file under
 * DOWNLOAD_DIR and posts one Message to a Handler created on the main thread. That Handler either
 * runs the signature check and install or marks the notification as failed, and it stops the
 * service in every case. mViews, notification and file are shared between the worker thread and
 * the main thread.
 */
package com.xxx.biglingbi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.xxx.biglingbi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import util.SDCardUtil;

public class UpdateService extends Service {

	private final String TAG = "UpdateService";
	private final int notification_id = 0;
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent mUpdateIntent;
	private PendingIntent mPendingIntent;
	private String app_name;

	/**
	 * Set from the "apkUrl" extra on each start and read by the worker thread when it begins
	 * downloading.
	 */
	private static String down_url = "";
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	/**
	 * Used for both the connect and the read timeout, in milliseconds, so 10 seconds each.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static final String DOWNLOAD_DIR = SDCardUtil.getSDCardPath()
			+ "BigLingBi";
	RemoteViews mViews;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 进程被杀后系统重启服务时intent为null，没有下载地址：停止服务
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// 下载地址
		down_url = intent.getExtras().getString("apkUrl");
		app_name = getResources().getString(R.string.app_name);
		File filePath = new File(DOWNLOAD_DIR);
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		createNotification();
		createThread();
		// Service's default return keeps the service sticky, and a restart after the process dies
		// delivers a null intent, which the check above handles.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 创建通知栏
	 */
	@SuppressLint("NewApi")
	public void createNotification() {
		// 消息通知栏
		// 定义NotificationManager
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) getSystemService(ns);
		// 定义通知栏展现的内容信息
		Notification.Builder builder = new Notification.Builder(this);
		// Kept in a field because the download loop and the failure branch edit these same views
		// and re-post under notification_id, which replaces the shown entry instead of adding a
		// new one.
		mViews = new RemoteViews(getPackageName(), R.layout.notification_item);
		mViews.setTextViewText(R.id.isloading, "正在下载");
		mViews.setTextViewText(R.id.load_txt, "0%");
		mViews.setProgressBar(R.id.load_progressbar, 100, 0, false);
		builder.setContent(mViews);
		// Tapping the notification opens the home screen, not this app.
		mUpdateIntent = new Intent("android.intent.action.MAIN");
		mUpdateIntent.addCategory("android.intent.category.HOME");
		mPendingIntent = PendingIntent.getActivity(this, 0, mUpdateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(mPendingIntent);
		builder.setTicker("开始下载，点击可查看");
		builder.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true);
		notification = builder.getNotification();
		// 把Notification传递给NotificationManager
		notificationManager.notify(notification_id, notification);
	}

	/**
	 * 开启一个线程去下载
	 */
	public void createThread() {
		// 主线程更新UI
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_OK:
					InstallationAPK();
					break;
				case DOWN_ERROR:
					mViews.setTextViewText(R.id.isloading, "下载失败");
					notificationManager.notify(notification_id, notification);
					stopSelf();
					break;
				default:
					stopSelf();
				}
				super.handleMessage(msg);
			};
		};
		// One Message per download, and the worker sends it at most once, as either DOWN_OK or
		// DOWN_ERROR.
		final Message message = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File filePath = new File(DOWNLOAD_DIR);
					if (!filePath.exists()) {
						filePath.mkdir();
					}				
					// 生成文件名
					file = new File(filePath, "BigLingBi.apk");
					if (!file.exists()) {
						file.createNewFile();
					}
					// 下载更新文件
					long downloadedSize = downloadUpdateFile(down_url, file);
					// 下载成功
					if (downloadedSize > 0) {
						message.what = DOWN_OK;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including the 404 thrown by downloadUpdateFile, lands here and
					// reports DOWN_ERROR.
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			}

		}).start();
	}

	/** 下载的安装包文件 */
	File file;

	/**
	 * 安装
	 */
	private void InstallationAPK() {
		// The notification is removed and the service is stopped before the check, so a rejected
		// APK leaves only a log entry.
		notificationManager.cancel(notification_id);
		stopSelf();

		if (!isSignedAsThisApp(file)) {
			Log.e(TAG, "apk signature does not match");
			return;
		}

		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a Service context, which has no task of its
		// own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean isSignedAsThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects the archive when it can't be parsed, when it carries no signatures, or when
			// it declares a package other than this app's.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Comparing the signatures as sets ignores order, and the APK must carry exactly the
			// installed app's signer set, not just one overlapping certificate.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs on the worker thread, overwrites file with the response body, and returns the number of
	 * bytes written, updating the notification's percentage as it reads.
	 */
	public long downloadUpdateFile(String down_url, File file) throws Exception {
		int down_step = 1;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经提示的进度百分比

		InputStream inputStream;
		OutputStream outputStream;
		Log.v("xpp", "down_url>>" + down_url);
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// 获取下载文件的size
		totalSize = httpURLConnection.getContentLength();
		// Only 404 is checked here, and other error statuses make getInputStream throw an
		// IOException instead.
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		inputStream = httpURLConnection.getInputStream();
		outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
		byte buffer[] = new byte[64];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			/**
			 * 每当下载进度增加1%时更新通知栏
			 */
			if (updateCount == 0
					|| (downloadCount * 100L / totalSize - down_step) >= updateCount) {
				// Progress rises by at most one percent per read. With totalSize 6400 and 64-byte
				// reads, the first read shows 1% because updateCount starts at 0. The second read
				// gives 128*100/6400 - 1 = 1, which is >= 1, so the display moves to 2%.
				updateCount += down_step;
				Log.v("xpp", "updateCount=" + updateCount + "%");
				mViews.setTextViewText(R.id.load_txt, updateCount + "%");
				mViews.setProgressBar(R.id.load_progressbar, 100, updateCount,
						false);
				notificationManager.notify(notification_id, notification);

			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();
		return downloadCount;
	}

}
