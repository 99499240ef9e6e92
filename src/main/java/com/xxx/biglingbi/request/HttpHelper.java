/*
 * Sends one JSON request through Volley as soon as it is constructed and reports the outcome to a
 * RequestResultCallBack. The constructor without a map issues a GET; the one taking a map issues a
 * POST whose body is that map as a JSON object. Both first rewrite the URL with backendUrl, and
 * both may show a loading dialog whose timeout calls outTime. Every instance owns a new request
 * queue, and every way out of a request cancels the tag and stops that queue, so one instance
 * serves exactly one request.
 */
package com.xxx.biglingbi.request;

import android.content.Context;

import callback.RequestResultCallBack;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpHelper implements LoadShowDialogUtil.TimeOutCallBack {

	private Context context;

	private LoadShowDialogUtil showDialogs;

	private RequestQueue mQueue;

	private int requestTag;

	private String urlString;

	private JsonObjectRequest objectRequest;

	private HashMap<String, String> map;

	private boolean isShowLoad;

	public RequestResultCallBack requestResult;

	public HttpHelper(Context context, int requestTag, String urlString,
			boolean isShowLoad, RequestResultCallBack requestResult) {
		this.context = context;
		this.requestTag = requestTag;
		this.urlString = backendUrl(urlString);
		this.isShowLoad = isShowLoad;
		this.requestResult = requestResult;
		mQueue = Volley.newRequestQueue(context);
		if (isShowLoad) {
			showDialogs = new LoadShowDialogUtil();
			// The dialog goes up before requestHttpGet queues the call, and this object is handed
			// to it as the TimeOutCallBack.
			showDialogs.showDialogs(context, "请稍候", this);
		}
		requestHttpGet();
	}

	public HttpHelper(Context context, int requestTag, String urlString,
			boolean isShowLoad, HashMap<String, String> map,
			RequestResultCallBack requestResult) {
		this.context = context;
		this.requestTag = requestTag;
		this.urlString = backendUrl(urlString);
		this.isShowLoad = isShowLoad;
		this.requestResult = requestResult;
		this.map = map;
		mQueue = Volley.newRequestQueue(context);
		if (isShowLoad) {
			showDialogs = new LoadShowDialogUtil();
			showDialogs.showDialogs(context, "请稍候", this);
		}
		requestHttpPost();
	}

	/** With the system property biglingbi.backend.host set, the app's hosts point at that host (port and path kept). */
	private static String backendUrl(String url) {
		String host = System.getProperty("biglingbi.backend.host");
		return host == null ? url : url.replaceFirst("^http://(203\\.0\\.113\\.10|api\\.k780\\.com)(?=[:/])", "http://" + host);
	}

	private void requestHttpGet() {
		objectRequest = new JsonObjectRequest(urlString, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A body that Utils.hasContent rejects shows a toast but calls neither
						// success nor fail.
						if (Utils.hasContent(response.toString())) {
							requestResult.success(response.toString());
						} else {
							ToastUtil.showToast(context, "请求错误", 1500);
						}
						// Cancelling by tag and stopping the queue after the reply ends this
						// instance's queue. Dismissing the dialog last keeps it visible until the
						// callback has run.
						mQueue.cancelAll(requestTag);
						mQueue.stop();
						if (isShowLoad && showDialogs != null) {
							showDialogs.dismissDialogs();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mQueue.cancelAll(requestTag);
						mQueue.stop();
						// The first matching instanceof wins, so the order of these branches
						// decides which message a subclass error gets. Each message goes both to a
						// toast and to fail.
						if (error instanceof NetworkError) {
							ToastUtil.showToast(context, "网络错误", 1500);
							requestResult.fail("网络错误");
						} else if (error instanceof AuthFailureError) {
							ToastUtil.showToast(context, "连接服务器失败", 1500);
							requestResult.fail("连接服务器失败");
						} else if (error instanceof ServerError) {
							ToastUtil.showToast(context, "服务器错误", 1500);
							requestResult.fail("服务器错误");
						} else if (error instanceof ParseError) {
							ToastUtil.showToast(context, "系统错误", 1500);
							requestResult.fail("系统错误");
						} else if (error instanceof NoConnectionError) {
							ToastUtil.showToast(context, "连接错误", 1500);
							requestResult.fail("连接错误");
						} else if (error instanceof TimeoutError) {
							ToastUtil.showToast(context, "连接超时", 1500);
							requestResult.fail("连接超时");
						} else {
							ToastUtil.showToast(context, "未知错误", 1500);
							requestResult.fail("未知错误");
						}
						if (isShowLoad && showDialogs != null) {
							showDialogs.dismissDialogs();
						}
					}
				});
		objectRequest.setTag(requestTag);
		mQueue.add(objectRequest);
		mQueue.start();
	}

	private void requestHttpPost() {
		// The map becomes the JSON request body, for example a map with phone=123 is sent as
		// {"phone":"123"}.
		JSONObject object = new JSONObject(map);
		objectRequest = new JsonObjectRequest(Request.Method.POST, urlString, object,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (Utils.hasContent(response.toString())) {
							requestResult.success(response.toString());
						} else {
							ToastUtil.showToast(context, "请求错误", 1500);
						}
						mQueue.cancelAll(requestTag);
						mQueue.stop();
						if (isShowLoad && showDialogs != null) {
							showDialogs.dismissDialogs();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// POST failures are not told apart: every error gives this same message.
						ToastUtil.showToast(context, "请求错误", 1500);
						requestResult.fail("请求错误");
						mQueue.cancelAll(requestTag);
						mQueue.stop();
						if (isShowLoad && showDialogs != null) {
							showDialogs.dismissDialogs();
						}
					}
				});
		objectRequest.setTag(requestTag);
		mQueue.add(objectRequest);
		mQueue.start();
	}

	@Override
	public void outTime() {
		// On dialog timeout the queue is cancelled and stopped, so a late reply reaches neither
		// listener and the callback gets no fail.
		ToastUtil.showToast(context, "网络连接超时", 1500);
		mQueue.cancelAll(requestTag);
		mQueue.stop();
	}

}
