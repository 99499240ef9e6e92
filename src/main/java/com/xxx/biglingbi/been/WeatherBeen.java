/*
 * A plain holder for three request strings, each with a getter and setter. All three stay null
 * until set, and no value is checked.
 */
package com.xxx.biglingbi.been;

public class WeatherBeen {
	private String sign;
	private String appkey;
	private String cityCode;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
