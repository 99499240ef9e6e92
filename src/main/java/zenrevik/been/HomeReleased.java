/*
 * BmobObject record of a housing post with an id, a title, a release type, a contact person and
 * phone, an area, a road, a layout type, a price, free-form detail, an image list and a data
 * string, plus the post time split into five Integer fields. Every field has a plain getter and
 * setter without checks, so values, including the price text, are stored exactly as passed.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

//找房信息
public class HomeReleased extends BmobObject {

	/**
	 * Boxed Integer, so an unset id is null rather than 0, and unboxing it into an int would throw
	 * NullPointerException.
	 */
	private Integer homeId;
	
	/**
	 * The field starts with a capital letter; the setter writes it without this because its
	 * parameter homeTittle differs in case.
	 */
	private String HomeTittle;
	
	/* 发布类型 */
	private String releaseType;
	/* 找房人 */
	private String homePerson;
	/* 找房人电话 */
	private String homePhone;
	/* 找房区域 */
	private String homeArea;
	/* 找房路线 */
	private String homeRoad;
	/* 找房户型 */
	private String homeType;
	/* 出租金额 */
	private String homePrice;
	/**
	 * 自定义内容
	 */
	private String homeDetail;
	
			
	/**
	 * Several images are kept in one String; this class neither splits nor joins it.
	 */
	private String imgFileList;
	/**
	 * A text value set apart from the five Integer time fields below; nothing here keeps them
	 * consistent.
	 */
	private String homeData;

	/**
	 * Each time field is a nullable Integer set on its own, so a record can have some fields set
	 * and others null.
	 */
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minute;

	public String getImgFileList() {
		return imgFileList;
	}

	public void setImgFileList(String imgFileList) {
		this.imgFileList = imgFileList;
	}

	public String getHomeDetail() {
		return homeDetail;
	}

	public void setHomeDetail(String homeDetail) {
		this.homeDetail = homeDetail;
	}

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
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

	public Integer getMinute() {
		return minute;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public String getHomeData() {
		return homeData;
	}

	public void setHomeData(String homeData) {
		this.homeData = homeData;
	}

	public Integer getHomeId() {
		return homeId;
	}

	public void setHomeId(Integer homeId) {
		this.homeId = homeId;
	}

	public String getHomeTittle() {
		return HomeTittle;
	}

	public void setHomeTittle(String homeTittle) {
		HomeTittle = homeTittle;
	}

	public String getReleaseType() {
		return releaseType;
	}

	public void setReleaseType(String releaseType) {
		this.releaseType = releaseType;
	}

	public String getHomePerson() {
		return homePerson;
	}

	public void setHomePerson(String homePerson) {
		this.homePerson = homePerson;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getHomeArea() {
		return homeArea;
	}

	public void setHomeArea(String homeArea) {
		this.homeArea = homeArea;
	}

	public String getHomeRoad() {
		return homeRoad;
	}

	public void setHomeRoad(String homeRoad) {
		this.homeRoad = homeRoad;
	}

	public String getHomeType() {
		return homeType;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	public String getHomePrice() {
		return homePrice;
	}

	public void setHomePrice(String homePrice) {
		this.homePrice = homePrice;
	}

}
