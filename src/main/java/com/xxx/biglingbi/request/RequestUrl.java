/*
 * Base addresses and endpoint URLs for the app's services. Endpoints ending in = or ? are
 * prefixes: RequestConnect or the caller appends the value, for example GETPRODUCTDETAIL followed
 * by an item id.
 */
package com.xxx.biglingbi.request;

public class RequestUrl {

	/**
	 * host url
	 */
	private final static String HOSTURL = "http://203.0.113.10:815";
	/**
	 * Port 815 on HOSTURL above and ports 813, 817 and 818 here reach different services on the
	 * same host. HttpHelper.backendUrl swaps only the host, so these ports are kept when the host
	 * is redirected.
	 */
	private final static String HOSTURL_ = "http://203.0.113.10:813";
	private final static String HOSTURLS = "http://203.0.113.10:817";
	private final static String HOSTURLS_ = "http://203.0.113.10:818";

	/**
	 * 获取广告图片
	 * */
	public static final String GET_ADVERTISEMENT = HOSTURL
			+ "/WebApi/HomePageImg.asmx/rtMobilePhoneHomePageImgUrlToJson";

	/**
	 * 获取手机验证码
	 * */
	public static final String GET_CHECKCODE = HOSTURL
			+ "/Android.asmx/SmsVerificationLogin?stelNo=";

	/**
	 * 获取热点商品
	 * */
	public static final String GET_HOTPRODUCT = HOSTURL_
			+ "/API/shop.asmx/GetHpHotCommodity?apEName=PHONE_HOME_BANNER";
	/**
	 * 登录
	 * */
	public static final String LOGIN_URL = HOSTURLS_
			+ "/Android.asmx/CheckLoginNew";

	/**
	 * 获取商品 -------------------------商品一览
	 * */
	public static final String GET_WATERPRODUCT = HOSTURLS
			+ "/API/shop.asmx/getitems?";

	// 获取商品详情
	public static final String GETPRODUCTDETAIL = HOSTURL_
			+ "/API/shop.asmx/getitem?itemId=";

	/**
	 * 搜一搜 -------------------------搜一搜
	 * */
	public static final String SEARCH_PRODUCT = HOSTURLS
			+ "/API/shop.asmx/getitems?itemCategoryId=&ver=27.0&q=";

	// 查询你的本地
	public static final String GETALLSHOP = HOSTURLS_
			+ "/WebApi/LocalLife.asmx/GetdistanceinfoByEquipmentNo"
			+ "?equipmentNo=00364&name=";

	// 获取个人中心
	public static final String PERSONCENTER = HOSTURL_
			+ "/API/Member.asmx/MemberCenterInfo";

	// 获取天气
	public static final String GETWEATHER = "http://api.k780.com:88/?app=weather.future&weaid=";

	// 获取城市的天气代码
	public static final String GETWEATHERTODAY = HOSTURLS
			+ "/API/Equipment.asmx/_getCityCode?equipment=";

}
