/*
 * Robolectric test that drives HttpHelper against the local test server and a closed port. It
 * checks what text each callback receives and that the Volley dispatcher threads each request
 * starts are gone afterward. The get helper builds a fresh Activity for every call, picks the GET
 * or POST constructor by whether map is null, and gives either callback up to 10 s.
 */
package com.xxx.biglingbi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import callback.RequestResultCallBack;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.xxx.biglingbi.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	/** [0] what success got, [1] what fail got: a GET made as the screens make it (load dialog shown), or a POST of map. */
	private String[] get(String url, HashMap<String, String> map) {
		// Fresh on every call, so one request's result never leaks into the next.
		final String[] got = new String[2];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestResultCallBack callBack = new RequestResultCallBack() {
			@Override
			public void success(String data) {
				got[0] = data;
			}

			@Override
			public void fail(String erro) {
				got[1] = erro;
			}
		};
		if (map == null) {
			new HttpHelper(activity, RequestTag.REQUEST_DETAIL, url, true, callBack);
		} else {
			new HttpHelper(activity, RequestTag.REQUEST_DETAIL, url, true, map, callBack);
		}
		TestSupport.pumpUntil(() -> got[0] != null || got[1] != null, 10000);
		return got;
	}

	@Test
	public void aGetReachesSuccessWithTheServersBody_getAndPostErrorsReachFail_andEachQueueStops() throws Exception {
		TestSupport.startServer();
		// Dispatcher threads are counted before any request, as the baseline the test must return
		// to at its end.
		long threads = volleyThreads();

		String[] item = get(RequestConnect.getProductDetail("1002"), null);
		assertNull(item[1]);
		JSONObject data = new JSONObject(item[0]).getJSONObject("data");
		assertEquals("灵璧大米 5kg", data.getString("iName"));
		assertEquals("http://127.0.0.1:813/files/item_rice.png", data.getJSONArray("itemPictureList").getJSONObject(0).getString("ipImg"));

		// An item id the server does not know must reach fail with the server-error text, never
		// success.
		String[] unknown = get(RequestConnect.getProductDetail("9999"), null);
		assertNull(unknown[0]);
		assertEquals("服务器错误", unknown[1]);

		// A closed port refuses the connection. GET and POST failures are expected to give
		// different fail texts.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String[] refused = get("http://127.0.0.1:" + port + "/API/shop.asmx/getitem?itemId=1002", null);
		assertNull(refused[0]);
		assertEquals("网络错误", refused[1]);
		String[] refusedPost = get("http://127.0.0.1:" + port + "/API/shop.asmx/getitem", new HashMap<String, String>());
		assertNull(refusedPost[0]);
		assertEquals("请求错误", refusedPost[1]);

		// each request's queue stops once it has answered
		TestSupport.pumpUntil(() -> volleyThreads() == threads, 2000);
		assertEquals(threads, volleyThreads());
	}

	private static long volleyThreads() {
		// Counts every live thread in the JVM that is a Volley network or cache dispatcher.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
	}
}
