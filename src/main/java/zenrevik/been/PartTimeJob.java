/*
 * BmobObject record of a job posting with a title, a position name, a head count, pay text, a
 * company, a company contact, a publisher, a phone, job detail, a requirements string and the time
 * split into five Integer fields. All fields have plain getters and setters, so values are stored
 * as passed, with no range check on the count or the time fields.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

//招聘信息
public class PartTimeJob extends BmobObject {

	private String partJobTittle;
	/* 招聘岗位 */
	private String partJobName;
	/* 招聘人数 */
	private Integer partJobPoeple;
	/* 薪资标准待遇 */
	private String partJobPrice;
	/* 公司名字 */
	private String campanyName;
	/* 公司联系人 */
	private String partJobUser;
	/* 发布者 */
	private String releasePerson;
	/* 联系人电话 */
	private String partJobPhone;
	/* 工作详情 */
	private String partJobDetial;
	/* 信息年 */
	private Integer year;
	/* 信息月 */
	private Integer month;
	/* 信息日 */
	private Integer day;
	/* 信息时 */
	private Integer hour;
	/* 信息分 */
	private Integer minute;
	/**
	 * 招聘要求
	 */
	private String requestTag;


	/**
	 * Requirements are held as a single String; this class does not split it.
	 */
	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	public String getPartJobTittle() {
		return partJobTittle;
	}

	public void setPartJobTittle(String partJobTittle) {
		this.partJobTittle = partJobTittle;
	}

	public String getPartJobName() {
		return partJobName;
	}

	public void setPartJobName(String partJobName) {
		this.partJobName = partJobName;
	}

	/**
	 * partJobPoeple is a nullable Integer, so the getter returns null until set, and nothing stops
	 * a zero or negative count.
	 */
	public Integer getPartJobPoeple() {
		return partJobPoeple;
	}

	public void setPartJobPoeple(Integer partJobPoeple) {
		this.partJobPoeple = partJobPoeple;
	}

	public String getPartJobPrice() {
		return partJobPrice;
	}

	public void setPartJobPrice(String partJobPrice) {
		this.partJobPrice = partJobPrice;
	}

	/**
	 * The accessors keep the campanyName and partJobDetial spellings, so callers must use
	 * getCampanyName and getPartJobDetial as written.
	 */
	public String getCampanyName() {
		return campanyName;
	}

	public void setCampanyName(String campanyName) {
		this.campanyName = campanyName;
	}

	public String getPartJobUser() {
		return partJobUser;
	}

	public void setPartJobUser(String partJobUser) {
		this.partJobUser = partJobUser;
	}

	public String getReleasePerson() {
		return releasePerson;
	}

	public void setReleasePerson(String releasePerson) {
		this.releasePerson = releasePerson;
	}

	public String getPartJobPhone() {
		return partJobPhone;
	}

	public void setPartJobPhone(String partJobPhone) {
		this.partJobPhone = partJobPhone;
	}

	public String getPartJobDetial() {
		return partJobDetial;
	}

	public void setPartJobDetial(String partJobDetial) {
		this.partJobDetial = partJobDetial;
	}

	/**
	 * The five time fields are separate Integers with no check, so a month of 13 or a minute of 75
	 * would be stored as given.
	 */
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
