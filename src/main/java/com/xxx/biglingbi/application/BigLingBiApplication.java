package com.xxx.biglingbi.application;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;

/**
 * Starts Bmob and the image loader once per process and exposes the running Application instance.
 */
public class BigLingBiApplication extends Application {
	private static BigLingBiApplication sInstance;
	public  static final String APPID="YOUR_BMOB_APP_ID";
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(); 

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initConfig, so getsInstance returns this instance from here on.
		sInstance = this;
		initConfig(sInstance);
		// The shared image loader, for whichever screen the process starts with
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Upload chunks are 1024 * 1024 = 1,048,576 bytes.
	 */
	public static void initConfig(Context applicationContext) {
		BmobConfig config = new BmobConfig.Builder(applicationContext)
				.setApplicationId(APPID)// 设置appkey
				.setConnectTimeout(45)// 请求超时时间（单位为秒）
				.setUploadBlockSize(1024 * 1024)// 文件分片上传时每片的大小（单位字节）
				.setFileExpiration(5500)// 文件的过期时间
				.build();
		Bmob.initialize(config);
	}
	public synchronized static BigLingBiApplication getsInstance() {
		return sInstance;
	}
	/**
	 * Returns the same LayoutParams object on every call, so all callers share and change one
	 * instance.
	 */
	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

}
