/*
 * Builds full request URLs by appending query values to the RequestUrl constants. Values are
 * concatenated exactly as given, with no encoding.
 */
package com.xxx.biglingbi.request;

/**
 * 请求链接
 * */

public class RequestConnect {

	/**
	 * 获取广告图片
	 * */
	public static String getAdverPic(String city, String area) {
		// For example, city A and area B give GET_ADVERTISEMENT?sCity=A&sArea=B.
		String strUrl = RequestUrl.GET_ADVERTISEMENT + "?sCity=" + city
				+ "&sArea=" + area;
		return strUrl;
	}

	public static String getCheckCode(String phoneNum) {
		// GET_CHECKCODE already ends in stelNo=, so the phone number becomes that parameter's
		// value.
		String strUr = RequestUrl.GET_CHECKCODE + phoneNum;
		return strUr;
	}

	public static String getLoginMsg(String stelNo, String sPwd, String ssvCode) {
		String strUr = RequestUrl.LOGIN_URL + "?stelNo=" + stelNo + "&sPwd="
				+ sPwd + "&ssvCode=" + ssvCode + "&"
				+ "regEquipmentNo=&introducerAccount=";
		return strUr;
	}

	public static String getTodayWeather(String citynum, String appkey,
			String sign) {
		String str = RequestUrl.GETWEATHER + citynum + "&appkey=" + appkey
				+ "&sign=" + sign + "&format=json";
		return str;
	}

	/**
	 * 获取商品详情
	 * */
	public static String getProductDetail(String productId) {
		String str = RequestUrl.GETPRODUCTDETAIL + productId;
		return str;
	}

	public static String getEveryProductString(String itemCategoryId,
			String q, int lastIndex, int visibleItemCount) {
		// GET_WATERPRODUCT ends in ?, so the first pair needs no separator. ver and cityName are
		// fixed, and cityCode is sent empty.
		String str = RequestUrl.GET_WATERPRODUCT + "itemCategoryId="
				+ itemCategoryId + "&q=" + q + "&ver=27.0&cityName=苏州市&"
				+ "cityCode=&lastIndex=" + lastIndex + "&visibleItemCount="
				+ visibleItemCount;
		return str;
	}

}
