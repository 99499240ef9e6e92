/*
 * A Bmob record for a job post: title, job name, pay, required years, education, sex, head count,
 * company contacts, working time, description, and a time split into five integers. queryTag and
 * releaseUser have setters only, so this class can write them but never read them back.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class Recruit extends BmobObject {
	private String queryTag;
	private String releaseUser;
	private String recruitTittle;
	private String jobName;
	/**
	 * Pay and required years are kept as text, so they hold whatever wording is set and can't be
	 * compared as numbers.
	 */
	private String wageLevel;
	private String jobYear;
	private String educational;
	private String sex;
	/**
	 * Boxed, so it is null when the column is missing, and unboxing it into an int then throws.
	 */
	private Integer personNum;
	private String companyName;
	private String companyUser;
	/**
	 * Phone and email are plain text with no format check in this class.
	 */
	private String companyPhone;
	private String email;
	private String jobTime;
	private String jobContent;
	/**
	 * The fields year through minute match the parameter order of Utils.getReleaseTime, so month
	 * must be 1-12 as XUtil.getYMD gives it, not Calendar's 0-11.
	 */
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	/**
	 * Like personNum, each of these five is null when absent, so callers that unbox them must
	 * check first.
	 */
	private Integer minute;

	public void setQueryTag(String queryTag) {
		this.queryTag = queryTag;
	}

	public void setReleaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
	}

	public String getRecruitTittle() {
		return recruitTittle;
	}

	public void setRecruitTittle(String recruitTittle) {
		this.recruitTittle = recruitTittle;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getWageLevel() {
		return wageLevel;
	}

	public void setWageLevel(String wageLevel) {
		this.wageLevel = wageLevel;
	}

	public String getJobYear() {
		return jobYear;
	}

	public void setJobYear(String jobYear) {
		this.jobYear = jobYear;
	}

	public String getEducational() {
		return educational;
	}

	public void setEducational(String educational) {
		this.educational = educational;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Integer getPersonNum() {
		return personNum;
	}

	public void setPersonNum(Integer personNum) {
		this.personNum = personNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyUser() {
		return companyUser;
	}

	public void setCompanyUser(String companyUser) {
		this.companyUser = companyUser;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getJobContent() {
		return jobContent;
	}

	public void setJobContent(String jobContent) {
		this.jobContent = jobContent;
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
