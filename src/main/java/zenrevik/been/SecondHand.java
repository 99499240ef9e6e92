/*
 * Holds one second-hand listing as a Bmob row: each private field is a column, saved and read
 * through BmobObject's save and query calls. The price is a whole number, and the post time is
 * kept as five separate Integer parts rather than one date value. queryTag and userId can be set
 * but have no getters here, so they are written with a row yet never read back through this class.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class SecondHand extends BmobObject {
	private String queryTag;
	private String userId;
	private String productName;
	private String productStyle;
	/**
	 * Integer, so an unset price is null, and unboxing it to int would throw NullPointerException.
	 */
	private Integer productPrice;
	private String productDetail;
	private String phone;
	private String productImg;
	/**
	 * year through minute together give the listing's time, one column each; any of them is null
	 * if never set.
	 */
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minute;

	public void setQueryTag(String queryTag) {
		this.queryTag = queryTag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductStyle() {
		return productStyle;
	}

	public void setProductStyle(String productStyle) {
		this.productStyle = productStyle;
	}

	public Integer getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(Integer productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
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
