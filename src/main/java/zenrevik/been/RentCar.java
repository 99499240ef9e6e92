/*
 * A Bmob record for a car rental post: title, car type, price, phone, detail text, a car image as
 * a string, and a time split into five integers. query and userId have setters only.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class RentCar extends BmobObject {
	private String query;
	private String userId;
	private String tittle;
	private String carType;
	/**
	 * The price is a String, so it is stored as set and never checked as a number.
	 */
	private String carPrice;
	private String phone;
	private String detail;
	/**
	 * A string column rather than a BmobFile, so this record stores only text for the image.
	 */
	private String carImg;
	/**
	 * The five time fields are boxed, so a missing column gives null. As inputs to
	 * Utils.getReleaseTime, their month must be 1-12.
	 */
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minute;

	public void setQuery(String query) {
		this.query = query;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarPrice() {
		return carPrice;
	}

	public void setCarPrice(String carPrice) {
		this.carPrice = carPrice;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCarImg() {
		return carImg;
	}

	public void setCarImg(String carImg) {
		this.carImg = carImg;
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
}
