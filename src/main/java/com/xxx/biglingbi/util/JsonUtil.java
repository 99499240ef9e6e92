/*
 * Parses server JSON responses into beans: carousel image paths kept on the instance, weather
 * credentials, and a product detail with its picture list. Each parser catches JSONException and
 * returns whatever it built so far instead of throwing. A malformed or incomplete response
 * therefore gives a partly filled or empty result, and callers must check the fields they need.
 */
package com.xxx.biglingbi.util;

import com.xxx.biglingbi.been.AdvImgMsgBeen;
import com.xxx.biglingbi.been.ProductDetailBeen;
import com.xxx.biglingbi.been.WeatherBeen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	// {
	// "data": [
	// { "amImg": "upload\/admin\/advPic\/14662876024663.png" },
	// { "amImg": "upload\/admin\/advPic\/14662871978134.png" },
	// { "amImg": "upload\/admin\/advPic\/14688711011599.jpg" }
	// ]
	// }
	/** 轮播图 */
	List<AdvImgMsgBeen> advLists;

	/**
	 * Resets advLists first, so after a failed parse it holds only the items read before the
	 * error. It returns true only when the whole data array was read.
	 */
	public boolean jsonAdvMsg(String response) {
		boolean b = false;
		advLists = new ArrayList<AdvImgMsgBeen>();
		try {
			JSONObject mJObject = new JSONObject(response);
			JSONArray jsonArray = mJObject.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				AdvImgMsgBeen advImgMsgBeen = new AdvImgMsgBeen();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String url = jsonObject.getString("amImg");
				advImgMsgBeen.setAmImg(url);
				advLists.add(advImgMsgBeen);
			}
			b = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Returns the list from the last jsonAdvMsg call on this instance, or null if that method was
	 * never called.
	 */
	public List<AdvImgMsgBeen> getAdvMsg() {
		return advLists;
	}

	// "{ \"success\": true, \"result\":
	// [{\"sign\":\"...\",\"appkey\":\"...\",\"cityCode\":\"...\"}]}";
	/** 获取城市代码 */
	public static WeatherBeen getCityCodeForWeater(String response) {
		WeatherBeen been = new WeatherBeen();
		try {
			JSONObject mJObject = new JSONObject(response);
			// getString turns a JSON boolean true into the string "true", so both true and "true"
			// pass this check.
			String isSuccess = mJObject.getString("success");
			if (isSuccess.equals("true")) {
				JSONArray mJArray = mJObject.getJSONArray("result");
				// Only the first element of result is read, and an empty array throws, so the bean
				// comes back with no fields set.
				mJObject = mJArray.getJSONObject(0);
				String sign = mJObject.getString("sign");
				been.setSign(sign);
				String appkey = mJObject.getString("appkey");
				been.setAppkey(appkey);
				String cityCode = mJObject.getString("cityCode");
				been.setCityCode(cityCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return been;
	}

	/** 得到商品details */
	static List<String> imgStr = new ArrayList<String>();

	/**
	 * getString throws on the first missing key, so every field after it stays unset in the
	 * returned bean, and the picture list is set only when all keys are present.
	 */
	public static ProductDetailBeen getProductDetail(String response) {
		ProductDetailBeen productDetailBeens = new ProductDetailBeen();

		try {
			JSONObject mJObject = new JSONObject(response);
			mJObject = mJObject.getJSONObject("data");

			productDetailBeens.setiNo(mJObject.getString("iNo"));
			productDetailBeens.setiSellerId(mJObject.getString("iSellerId")); // 联系卖家
			productDetailBeens.setiName(mJObject.getString("iName")); // 名称
			productDetailBeens.setiSubName(mJObject.getString("iSubName"));
			productDetailBeens.setiMarketPrice(mJObject
					.getString("iMarketPrice"));

			productDetailBeens.setiPrice(mJObject.getString("iPrice"));

			productDetailBeens.setiPicture(mJObject.getString("iPicture"));

			JSONArray jsonArray = mJObject.getJSONArray("itemPictureList");
			imgStr = new ArrayList<String>(); // 每个商品一个新列表，前一个商品的图片不被覆盖
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String imgPath = jsonObject.getString("ipImg");
				imgStr.add(imgPath);
			}
			// The bean keeps the new list, while the static imgStr points at it only until the
			// next call replaces it.
			productDetailBeens.setItemPictureList(imgStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productDetailBeens;

	}

}
