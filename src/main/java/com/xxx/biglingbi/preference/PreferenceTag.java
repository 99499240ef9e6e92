package com.xxx.biglingbi.preference;

/**
 * Names of preference entries. LocationService writes lat, lon, adress, district and street under
 * these same literal strings, so changing a value here alone would split readers from that writer.
 */
public class PreferenceTag {

	// 账号
	public static final String PREFERENCENAME = "preferencename";
	// 是否是第一次登陆
	public static final String FIRSTUSER = "firstuser";

	// 地址
	public static final String ADRESS = "adress";

	// 经度
	public static final String LON = "lon";

	// 纬度
	public static final String LAT = "lat";
	// 街道
	public static final String STREET = "street";

	// 区县
	public static final String DISTRICT = "district";

	// 登录人数
	public static final String USERNUMS = "usernums";

	// 用户真实姓名
	public static final String USERREALNAME = "userrealname";

}
