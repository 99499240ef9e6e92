package com.xxx.biglingbi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import callback.RequestResultCallBack;

import com.xxx.biglingbi.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	/** [0] what success got, [1] what fail got: a GET made as the screens make it (load dialog shown). */
	private String[] get(String url) {
		final String[] got = new String[2];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new HttpHelper(activity, RequestTag.REQUEST_DETAIL, url, true, new RequestResultCallBack() {
			@Override
			public void success(String data) {
				got[0] = data;
			}

			@Override
			public void fail(String erro) {
				got[1] = erro;
			}
		});
		TestSupport.pumpUntil(() -> got[0] != null || got[1] != null, 10000);
		return got;
	}

	@Test
	public void aGetReachesSuccessWithTheServersBodyAndErrorsReachFail() throws Exception {
		TestSupport.startServer();

		String[] item = get(RequestConnect.getProductDetail("1002"));
		assertNull(item[1]);
		JSONObject data = new JSONObject(item[0]).getJSONObject("data");
		assertEquals("灵璧大米 5kg", data.getString("iName"));
		assertEquals("http://127.0.0.1:813/files/item_rice.png", data.getJSONArray("itemPictureList").getJSONObject(0).getString("ipImg"));

		String[] unknown = get(RequestConnect.getProductDetail("9999"));
		assertNull(unknown[0]);
		assertEquals("服务器错误", unknown[1]);

		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String[] refused = get("http://127.0.0.1:" + port + "/API/shop.asmx/getitem?itemId=1002");
		assertNull(refused[0]);
		assertEquals("网络错误", refused[1]);
	}
}
