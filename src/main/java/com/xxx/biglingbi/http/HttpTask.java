/*
 * Runs one HTTP GET off the main thread with the Apache client and reports back through
 * CallBackMsg on the main thread. doInBackground reads the body of a 200 response into memory,
 * publishing percentage progress as it goes, and returns the body as text. Any other status, or
 * any caught exception, leaves a reason in erro and returns null. onPostExecute then calls success
 * or erroMsg depending on whether the result is null, and a cancelled task goes to cancles
 * instead.
 */
package com.xxx.biglingbi.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTask extends AsyncTask<String, Integer, String> {

	Context context;
	public CallBackMsg backMsg;
	/** 失败原因，在onPostExecute中（主线程）交给erroMsg */
	private String erro;

	public interface CallBackMsg {
		void success(String result);

		void erroMsg(String msg);

		void cancles();

	}

	public HttpTask(Context context, CallBackMsg backMsg) {
		this.context = context;
		this.backMsg = backMsg;

	}

	@Override
	protected void onPreExecute() {
		Log.v("xpp", "onPreExecute");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.v("xpp", "doInBackground");
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// params[0] is the full URL, so execute must be given at least one string.
			HttpGet httpGet = new HttpGet(params[0]);
			HttpResponse rs = httpClient.execute(httpGet);

			if (rs.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = rs.getEntity();
				InputStream is = entity.getContent();
				long total = entity.getContentLength();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int count = 0;
				int length = -1;
				while ((length = is.read(buf)) != -1) {
					baos.write(buf, 0, length);
					count += length;
					// 调用publishProgress公布进度,最后onProgressUpdate方法将被执行
					publishProgress((int) (((float) count / total) * 100));
					// Pauses 500 ms after every read, so a body that needs ten reads takes at
					// least five seconds. The progress sent just above is count over
					// Content-Length: for example, 512 of 2048 bytes gives 25.
					Thread.sleep(500);
				}
				// Decodes the bytes as GB2312 whatever charset the server declares.
				return new String(baos.toByteArray(), "gb2312");
			}
			erro = String.valueOf(rs.getStatusLine());

		} catch (ClientProtocolException e) {

			erro = e.getMessage();
			e.printStackTrace();

		} catch (IOException e) {

			erro = e.getMessage();
			e.printStackTrace();

		} catch (InterruptedException e) {

			erro = e.getMessage();
			e.printStackTrace();

		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			backMsg.success(result);
		} else {
			backMsg.erroMsg(erro);
		}
	}

	@Override
	protected void onCancelled() {
		Log.v("xpp", "onCancelled");
		backMsg.cancles();
	}

}
