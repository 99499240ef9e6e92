/*
 * BmobObject record with a name, message, phone, posting user, style, tag, an image list kept in
 * one String, and a posting time held both as text and as five Integer time fields. All accessors
 * store values as given, so nothing here keeps the text time and the numeric fields consistent.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class FastShop extends BmobObject {

	private String fastShopName;
	private String fastShopMsg;
	private String fastShopPhone;
	/* 发布用户 */
	private String fastShopUser;
	/* 发布时间 */
	private String fastShopTime;
	/**
	 * Boxed Integers, so each time field stays null until set; they are filled apart from
	 * fastShopTime.
	 */
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minute;
	/**
	 * The field name starts with a capital letter, unlike the setter's imgList parameter, so the
	 * setter can assign it without this.
	 */
	private String ImgList;
	private String fastTag;
	/**
	 * The style is a plain String, not a reference to a FastShopStyle object.
	 */
	private String fastShopStyle;
	
	
	
	public String getFastShopStyle() {
		return fastShopStyle;
	}

	public void setFastShopStyle(String fastShopStyle) {
		this.fastShopStyle = fastShopStyle;
	}

	public String getFastTag() {
		return fastTag;
	}

	public void setFastTag(String fastTag) {
		this.fastTag = fastTag;
	}

	public String getFastShopName() {
		return fastShopName;
	}

	public void setFastShopName(String fastShopName) {
		this.fastShopName = fastShopName;
	}

	public String getFastShopMsg() {
		return fastShopMsg;
	}

	public void setFastShopMsg(String fastShopMsg) {
		this.fastShopMsg = fastShopMsg;
	}

	public String getFastShopPhone() {
		return fastShopPhone;
	}

	public void setFastShopPhone(String fastShopPhone) {
		this.fastShopPhone = fastShopPhone;
	}

	public String getFastShopUser() {
		return fastShopUser;
	}

	public void setFastShopUser(String fastShopUser) {
		this.fastShopUser = fastShopUser;
	}

	public String getFastShopTime() {
		return fastShopTime;
	}

	public void setFastShopTime(String fastShopTime) {
		this.fastShopTime = fastShopTime;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getMinute() {
		return minute;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String imgList) {
		ImgList = imgList;
	}

}
