/*
 * A Bmob record for a carpool post: type, poster, start and end places, a start time split into
 * five integers, a message and a phone. Most fields have both a getter and a setter;
 * carPoolUserName has only a getter.
 */
package zenrevik.been;

import cn.bmob.v3.BmobObject;

public class CarPool extends BmobObject {
	private String carPoolType;
	private String CarPoolUser;
	private String carPoolUserName;
	private String startPlace;
	private String endPlace;
	/**
	 * The five start fields are boxed, so a record missing one gives null, and unboxing that into
	 * an int throws. When passed to Utils.contrastsTime, they need a 1-12 month, as TimerHelper
	 * and XUtil.getYMD supply.
	 */
	private Integer startYear;
	private Integer startMonth;
	private Integer startDay;
	private Integer startHour;
	private Integer startMinute;
	private String carPoolMsg;
	/**
	 * Kept as text, so leading zeros and symbols survive as set.
	 */
	private String carPoolPhone;

	public String getCarPoolType() {
		return carPoolType;
	}

	public void setCarPoolType(String carPoolType) {
		this.carPoolType = carPoolType;
	}

	public String getCarPoolUser() {
		return CarPoolUser;
	}

	public void setCarPoolUser(String CarPoolUser) {
		this.CarPoolUser = CarPoolUser;
	}

	public String getCarPoolUserName() {
		return carPoolUserName;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public Integer getStartYear() {
		return startYear;
	}

	public void setStartYear(Integer startYear) {
		this.startYear = startYear;
	}

	public Integer getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}

	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	public Integer getStartHour() {
		return startHour;
	}

	public void setStartHour(Integer startHour) {
		this.startHour = startHour;
	}

	public Integer getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(Integer startMinute) {
		this.startMinute = startMinute;
	}

	public String getCarPoolMsg() {
		return carPoolMsg;
	}

	public void setCarPoolMsg(String carPoolMsg) {
		this.carPoolMsg = carPoolMsg;
	}

	public String getCarPoolPhone() {
		return carPoolPhone;
	}

	public void setCarPoolPhone(String carPoolPhone) {
		this.carPoolPhone = carPoolPhone;
	}
}
