/*
 * Runs one download on a background thread. doInBackground opens params[0] as a URL and decodes
 * the stream into a Bitmap. onPostExecute, back on the main thread, puts the bitmap on the
 * ImageView and only then calls success.
 */
package com.xxx.biglingbi.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载一张图片并显示到ImageView上，成功后回调ImgCallBack；失败时什么也不做
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private ImgCallBack callBack;

	public ImageLoadTask(ImageView imageView, ImgCallBack callBack) {
		this.imageView = imageView;
		this.callBack = callBack;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// Only the first argument is read, so execute needs at least one URL.
			InputStream is = new URL(params[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null bitmap covers both an IOException and a stream that BitmapFactory could not
		// decode, so neither case reaches the view or the callback.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			callBack.success();
		}
	}

	public interface ImgCallBack {
		void success();
	}
}
